/*
 * Lets the logged-in user set a withdrawal password by typing it twice into two password fields.
 * Confirm compares the two entries as plain text and, if they match, sends the MD5 hash of each
 * with the user id and token to the server, closing the screen on success. Cancel asks for
 * confirmation in a dialog before closing.
 */
package com.jalbetia.spokesman.activity;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.CommonBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.drasalin.encryption.MD5Encryption;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.listener.OnInputFinishListener;
import com.drasalin.util.PopUtil;
import com.drasalin.view.CustomDialog;
import com.drasalin.view.PasswordEditText;

import okhttp3.Request;
import okhttp3.Response;

public class ModifyWithdrawalPsdActivity extends BaseActivity {

    private PasswordEditText passwordEditText1;
    private PasswordEditText passwordEditText2;
    private TextView tv_cancel;
    private TextView tv_confirm;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_modify_withdrawal_psd;
    }

    @Override
    protected void initView(View view) {
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        passwordEditText1 = (PasswordEditText) view.findViewById(R.id.passwordEditText1);
        passwordEditText2 = (PasswordEditText) view.findViewById(R.id.passwordEditText2);
    }

    @Override
    protected void setListener() {
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        // When a field reports its input as complete, only the soft keyboard is hidden; nothing is
        // sent until confirm is pressed.
        passwordEditText1.setOnInputFinishListener(new OnInputFinishListener() {
            @Override
            public void onInputFinish(String text) {
                hideSoftInput(passwordEditText1);
            }
        });
        passwordEditText2.setOnInputFinishListener(new OnInputFinishListener() {
            @Override
            public void onInputFinish(String text) {
                hideSoftInput(passwordEditText2);
            }
        });
    }

    @Override
    protected void initValue() {
        setTopGone();
    }

    /**
     * Both entries are hashed with getPassword32 before sending, so the plain passwords are not
     * put in the request; their equality was already checked on the unhashed text in onClick.
     * codeState 0 shows the server message and keeps the screen open for another try, while any
     * other value shows modify_successfully and finishes.
     */
    private void setWithdrawalPwd() {
        OkHttpUtils.get("https://api.example/v1/User/SetPwd").tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("pwd", MD5Encryption.getPassword32(passwordEditText1.getText().toString()))
                .params("truePwd", MD5Encryption.getPassword32(passwordEditText2.getText().toString()))
                .params("token", getMyApplication().getLoginUser().getToken())
                .execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, CommonBean bean, Request request, @Nullable Response response) {
                        if (bean.getCodeState() == 0) {
                            PopUtil.toast(context, bean.getMessage());
                        } else {
                            PopUtil.toast(context, R.string.modify_successfully);
                            finish();
                        }
                    }
                });
    }

    /**
     * The dialog binds the inflated layout's tv_content, tv_confirm and tv_cancel ids; only the
     * confirm ("yes") listener is set, and it finishes the activity, while "no" gets no listener
     * here.
     */
    private void showCancelDialog() {
        View inflate = inflate(R.layout.inflate_cancel_confirm_dialog);
        CustomDialog dialog = new CustomDialog.Builder(context, R.style.DialogTheme, inflate)
                .setContentId(R.id.tv_content)
                .setConfirmId(R.id.tv_confirm)
                .setCancelId(R.id.tv_cancel)
                .build();
        dialog.setContent(R.string.confirm_to_cancel_the_modify);
        dialog.setCancel(R.string.no);
        dialog.setConfirm(R.string.yes);
        dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                finish();
            }
        });
        // Back can dismiss the dialog but a touch outside it cannot, so a stray tap does not close
        // it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                showCancelDialog();
                break;
            case R.id.tv_confirm:
                // Plain string equality on the raw text: for example "123456" and "123465" differ,
                // so only the mismatch toast is shown and no request is made.
                if (passwordEditText1.getText().toString().equals(passwordEditText2.getText().toString()))
                    setWithdrawalPwd();
                else
                    PopUtil.toast(context, R.string.password_is_not_same);
                break;
        }
    }
}
