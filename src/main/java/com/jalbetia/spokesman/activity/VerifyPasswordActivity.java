/*
 * Checks a withdrawal password typed into a PasswordEditText against the server and routes the
 * user by the answer. When input finishes, validatePwd sends the MD5Encryption form of the trimmed
 * text. The reply's flag picks one of three outcomes: a max-tries notice, the reusable
 * wrong-password dialog built once in initView, or moving on to ModifyWithdrawalPsdActivity. The
 * wrong-password dialog lets the user retry, which clears the field, or go to
 * ForgetPasswordActivity.
 */
package com.jalbetia.spokesman.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.lzy.okhttputils.OkHttpUtils;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.CommonBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.drasalin.encryption.MD5Encryption;
import com.drasalin.listener.OnCancelClickListener;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.listener.OnInputFinishListener;
import com.drasalin.util.PopUtil;
import com.drasalin.view.CustomDialog;
import com.drasalin.view.PasswordEditText;

import okhttp3.Request;
import okhttp3.Response;

public class VerifyPasswordActivity extends BaseActivity {


  private PasswordEditText passwordEditText;
  private CustomDialog wrongPsdDialog;


  @Override protected int inflateMainLayoutId() {
    return R.layout.activity_verify_password;
  }

  @Override protected void initView(View view) {

    this.passwordEditText = (PasswordEditText) view.findViewById(R.id.passwordEditText);
    // Built once here so every wrong attempt shows the same instance, and it must exist before a
    // reply with flag 1 can arrive.
    initWrongDialog();
  }

  @Override protected void setListener() {
    passwordEditText.setOnInputFinishListener(new OnInputFinishListener() {
      @Override public void onInputFinish(String psd) {
        hideSoftInput(passwordEditText);
        validatePwd(psd.trim());
        // The field is cleared as soon as the request is sent, not when the reply comes, so the
        // next attempt starts empty even while the check is still running.
        passwordEditText.getText().clear();
      }
    });
  }

  @Override protected void initValue() {
    setTopTitle(R.string.set_withdrawal_password);
  }

  @Override public void onClick(View view) {

  }

  private void validatePwd(String pwd) {
    OkHttpUtils.get("https://api.example/v1/User/ValidatePwd")
        .tag(this)
        .params("userId", getMyApplication().getLoginUser().getUserId())
        .params("pwd", MD5Encryption.getPassword32(pwd))
        .params("token", getMyApplication().getLoginUser().getToken())
        .execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
          @Override
          public void onResponse(boolean isFromCache, CommonBean responseBean, Request request,
              @Nullable Response response) {
            if (responseBean.getCodeState() == 0) {
              PopUtil.toast(context, responseBean.getMessage());
            } else {
              // Flag 0 shows the max-tries notice, 1 shows the wrong-password dialog, and 2 opens
              // ModifyWithdrawalPsdActivity and closes this screen. Any other value does nothing.
              switch (responseBean.getData().getFlag()) {
                case 0:
                  showMaxTry();
                  break;
                case 1:
                  wrongPsdDialog.show();
                  break;
                case 2:
                  //跳转到修改提现密码页
                  Intent intent = new Intent(context, ModifyWithdrawalPsdActivity.class);
                  startActivity(intent);
                  finish();
                  break;
                default:
                  break;
              }
            }
          }
        });
  }



  private void initWrongDialog() {
    final View view = inflate(R.layout.inflate_cancel_confirm_dialog);
    wrongPsdDialog = new CustomDialog.Builder(context, R.style.DialogTheme, view).setContentId(R.id.tv_content)
        .setConfirmId(R.id.tv_confirm)
        .setCancelId(R.id.tv_cancel)
        .build();
    wrongPsdDialog.setContent(R.string.withdrawal_password_is_wrong);

    wrongPsdDialog.setCancel(R.string.try_again);
    wrongPsdDialog.setConfirm(R.string.forget_password);

    wrongPsdDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
      @Override public void onConfirmClick(View v) {
        startActivity(new Intent(context, ForgetPasswordActivity.class));
        finish();
      }
    });
    wrongPsdDialog.setOnCancelClickListener(new OnCancelClickListener() {
      @Override public void onCancelClick(View v) {
        passwordEditText.getText().clear();
      }
    });
    wrongPsdDialog.setCancelable(true);
    // Back can dismiss the dialog, but a touch outside it cannot.
    wrongPsdDialog.setCanceledOnTouchOutside(false);
  }


  private void showMaxTry() {
    final View view = inflate(R.layout.inflate_confirm_dialog);
    final CustomDialog customDialog = new CustomDialog.Builder(context, R.style.DialogTheme, view).setContentId(R.id.tv_content)
        .setConfirmId(R.id.tv_confirm)
        .build();
    customDialog.setContent(R.string.has_reach_max_try_times);
    customDialog.setConfirm(R.string.confirm);

    customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
      // The listener is empty, so confirming the notice leaves the user on this screen.
      @Override public void onConfirmClick(View v) {

      }
    });
    customDialog.show();
  }
}
