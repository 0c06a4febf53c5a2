/*
 * Lets a logged-in user set a withdrawal password by typing it twice into two PasswordEditText
 * fields and tapping the top-right confirm action. The request is sent only when both entries
 * match as strings; otherwise a mismatch toast appears. setWithdrawalPwd hashes each entry with
 * MD5Encryption.getPassword32 and sends both hashes with the user id and token. A non-zero
 * codeState shows a success toast and closes the screen, while zero shows the server message and
 * leaves the screen open.
 */
package com.jalbetia.spokesman.activity;

import android.support.annotation.Nullable;
import android.view.View;

import com.lzy.okhttputils.OkHttpUtils;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.CommonBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.drasalin.encryption.MD5Encryption;
import com.drasalin.listener.OnInputFinishListener;
import com.drasalin.util.PopUtil;
import com.drasalin.view.PasswordEditText;

import okhttp3.Request;
import okhttp3.Response;

public class SetWithdrawalPsdActivity extends BaseActivity{
    private PasswordEditText passwordEditText1;
    private PasswordEditText passwordEditText2;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_set_withdrawal_psd;
    }

    @Override
    protected void initView(View view) {
        passwordEditText1 = (PasswordEditText) view.findViewById(R.id.passwordEditText1);
        passwordEditText2 = (PasswordEditText) view.findViewById(R.id.passwordEditText2);
    }

    @Override
    protected void setListener() {
        // Each field hides the soft keyboard when it reports its input finished, so the user can
        // reach the top-right confirm action without dismissing the keyboard by hand.
        passwordEditText1.setOnInputFinishListener(new OnInputFinishListener() {
            @Override
            public void onInputFinish(String inputText) {
                hideSoftInput(passwordEditText1);
            }
        });

        passwordEditText2.setOnInputFinishListener(new OnInputFinishListener() {
            @Override
            public void onInputFinish(String inputText) {
                hideSoftInput(passwordEditText2);
            }
        });
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.set_withdrawal_password);
        setTopRightText(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The match test is plain string equality, so two empty entries also count as
                // matching and still reach the request.
                if(passwordEditText1.getText().toString().equals(passwordEditText2.getText().toString())){
                    setWithdrawalPwd();
                }else {
                    PopUtil.toast(context,R.string.password_is_not_same);
                }
            }
        });
    }

    private void setWithdrawalPwd() {
        // The request is tagged with this activity; pwd and truePwd carry the hashes of the first
        // and second entries, which are equal by the time this runs.
        OkHttpUtils.get("https://api.example/v1/User/SetPwd")
                .tag(this)
                .params("userId",getMyApplication().getLoginUser().getUserId())
                .params("pwd", MD5Encryption.getPassword32(passwordEditText1.getText().toString()))
                .params("truePwd", MD5Encryption.getPassword32(passwordEditText2.getText().toString()))
                .params("token",getMyApplication().getLoginUser().getToken())
                .execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, CommonBean bean, Request request, @Nullable Response response) {
                        // codeState 0 counts as failure and keeps the screen open so the user can
                        // retry; any other value counts as success.
                        if (bean.getCodeState()==0){
                           PopUtil.toast(context,bean.getMessage());
                        }else {
                            PopUtil.toast(context,R.string.set_successfully);
                            finish();
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {

    }
}
