/*
 * Drives the two-step check a logged-in user passes before changing the withdrawal password. It
 * shows the user's phone number masked, asks the server to send a verification code to it, and
 * posts the typed code back. Both requests are made from button clicks routed through onClick. The
 * login user held by the application supplies the phone number, user id and token. A verification
 * code accepted by the server replaces this screen with ModifyWithdrawalPsdActivity.
 */
package com.jalbetia.spokesman.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;
import com.lzy.okhttputils.request.GetRequest;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.CommonBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.drasalin.util.PopUtil;
import com.drasalin.util.StringUtil;
import com.drasalin.view.VerifyCodeTextView;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ForgetPasswordActivity extends BaseActivity {

    private TextView tv_need_msm;
    private EditText et_verification_code;
    private VerifyCodeTextView verifyCodeTextView;
    private TextView tv_next;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initView(View view) {
        tv_need_msm = (TextView) view.findViewById(R.id.tv_need_msm);
        et_verification_code = (EditText) view.findViewById(R.id.et_verification_code);
        verifyCodeTextView = (VerifyCodeTextView) view.findViewById(R.id.verifyCodeTextView);
        tv_next = (TextView) view.findViewById(R.id.tv_next);
        // The phone number is masked with StringUtil.replaceSymbolMiddleAsterisk before it is put
        // into the prompt, while the request methods send the unmasked number from the login user.
        String tell = getMyApplication().getLoginUser().getTell();
        tell = StringUtil.replaceSymbolMiddleAsterisk(tell);
        tv_need_msm.setText(getString(R.string.need_password_confirm, tell));
    }

    @Override
    protected void setListener() {
        // Both views send clicks to this activity, and onClick tells them apart by view id.
        verifyCodeTextView.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.forget_password);
    }

    /**
     * 发送验证码
     */
    private void sendSms() {
        // Only the phone number and a fixed type value go to the server, and the user id and token
        // are not sent.
        GetRequest request = OkHttpUtils.get("https://spokesman.example/v1/Home/GetSmsCode")
                .tag(this)
                .params("tell", getMyApplication().getLoginUser().getTell())
                .params("type", "2");
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The countdown starts in onBefore, just before the request goes out, so the
                // button cannot be tapped again while a code is being sent.
                verifyCodeTextView.start();
            }

            @Override
            public void onResponse(boolean isFromCache, CommonBean responseBean,
                                   Request request, @Nullable Response response) {
                // A codeState of 0 means the server refused to send the code, so its message is
                // shown and the countdown is reset to let the user ask again.
                if (responseBean.getCodeState() == 0) {
                    PopUtil.toast(context, responseBean.getMessage());
                    verifyCodeTextView.reset();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // A network or parse failure also resets the countdown, so the button does not
                // stay locked after a request that never reached the server.
                verifyCodeTextView.reset();
            }
        });
    }

    /**
     * 提交验证码
     */
    private void commitCode() {
        // The code is taken from the input field with surrounding spaces trimmed and is sent
        // together with the user id, phone number and token.
        GetRequest request = OkHttpUtils.get("https://spokesman.example/v1/User/ForgetPwdSMS")
                .tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("tell", getMyApplication().getLoginUser().getTell())
                .params("code", et_verification_code.getText().toString().trim())
                .params("token", getMyApplication().getLoginUser().getToken());
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
            @Override
            public void onResponse(boolean isFromCache, CommonBean responseBean,
                                   Request request, @Nullable Response response) {
                // A codeState of 0 is a rejected code, and the user stays here to retry, while any
                // other state counts as accepted.
                if (responseBean.getCodeState() == 0) {
                    PopUtil.toast(context, responseBean.getMessage());
                } else {
                    // finish() runs after the next screen is started, so pressing back there does
                    // not return to this code entry screen.
                    startActivity(new Intent(context, ModifyWithdrawalPsdActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verifyCodeTextView:
                sendSms();
                break;
            case R.id.tv_next:
                commitCode();
                break;
            default:
                break;
        }
    }
}
