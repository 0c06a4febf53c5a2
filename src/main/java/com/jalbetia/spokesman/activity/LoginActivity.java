/*
 * Signs a user in with a phone number and an SMS verification code. initValue loads a logo image
 * from the server, and setListener wires the code button, the login button and text watchers on
 * both fields; the watchers keep login disabled until the inputs have the required lengths. A
 * successful login stores the returned user in shared preferences and in the application, sets a
 * client id through meiqiaUtil (creating one and reporting it to the server via setMeiqiClientId
 * when the user has none), then opens HomeActivity, possibly PersonalInfoActivity, and finishes.
 */
package com.jalbetia.spokesman.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;
import com.meiqia.core.bean.MQAgent;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnClientOnlineCallback;
import com.meiqia.core.callback.OnGetMQClientIdCallBackOn;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.CommonBean;
import com.jalbetia.spokesman.bean.ImgUrlBean;
import com.jalbetia.spokesman.bean.UpMeiQiaIdBean;
import com.jalbetia.spokesman.bean.UserBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.jalbetia.spokesman.util.MeiqiaUtil;
import com.drasalin.util.ImageUtil;
import com.drasalin.util.PopUtil;
import com.drasalin.util.RegexUtil;
import com.drasalin.util.StringUtil;
import com.drasalin.view.VerifyCodeTextView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class LoginActivity extends BaseActivity {

    private ImageView iv_login_logo;
    private EditText et_phone;
    private EditText et_verification;
    private VerifyCodeTextView verifyCodeTextView;
    private TextView tv_login;

    /**
     * Created in initValue; requestLogin and setMeiqiClientId use it inside their response
     * callbacks.
     */
    private MeiqiaUtil meiqiaUtil;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(View view) {
        iv_login_logo = (ImageView) view.findViewById(R.id.iv_login_logo);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_verification = (EditText) view.findViewById(R.id.et_verification);
        verifyCodeTextView = (VerifyCodeTextView) view.findViewById(R.id.verifyCodeTextView);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        // Starts disabled and only MyTextWatcher enables it, so login cannot be pressed until both
        // fields pass the check in afterTextChanged.
        tv_login.setEnabled(false);
    }

    @Override
    protected void setListener() {
        verifyCodeTextView.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        // The same watcher is attached to both fields because the enable rule looks at both of
        // them on every edit, whichever one changed.
        et_phone.addTextChangedListener(new MyTextWatcher());
        et_verification.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    protected void initValue() {
        meiqiaUtil = new MeiqiaUtil(this);
        getLoginPic();
        setTopTitle(R.string.login);
        setTopLeftGone();
    }

    /**
     * Requests an SMS code for a phone number already checked in onClick. The countdown on
     * verifyCodeTextView starts before the request is sent and is reset when the server answers
     * with codeState 0 or the request errors, so the user can ask again at once; on any other
     * codeState the countdown keeps running.
     */
    private void requestCode(String phone) {
        OkHttpUtils.get("https://api.example/v1/Home/GetSmsCode")
                .tag(this)
                .params("tell", phone)
                .params("type", "1")
                .execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        verifyCodeTextView.start();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, CommonBean bean, Request request, @Nullable Response response) {
                        if (bean.getCodeState() == 0) {
                            PopUtil.toast(context, bean.getMessage());
                            verifyCodeTextView.reset();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        verifyCodeTextView.reset();
                    }
                });
    }

    /**
     * Fetches the login logo URL; null or empty content leaves the image view as laid out,
     * otherwise the image is loaded with display options built from the defaut_login mipmap.
     */
    private void getLoginPic() {
        OkHttpUtils.get("https://api.example/v1/Home/GetLoginImg")
                .tag(this)
                .params("type", "1")
                .execute(new SignJsonCallback<ImgUrlBean>(context, ImgUrlBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, ImgUrlBean bean, Request request, @Nullable Response response) {
                        if (bean.getCodeState() == 0) {
                            PopUtil.toast(context, bean.getMessage());
                        } else {
                            if (!StringUtil.isEmptyOrNull(bean.getData().getContent()))
                                ImageLoader.getInstance().displayImage(bean.getData().getContent(), iv_login_logo, ImageUtil.getDisplayImageOptions(R.mipmap.defaut_login));
                        }
                    }
                });
    }

    /**
     * Sends the trimmed phone and code, so spaces around either entry are not sent. codeState 0
     * means the login was rejected and only the server message is shown; any other value is
     * handled as success.
     */
    private void requestLogin() {
        OkHttpUtils.post("https://api.example/v1/Home/UserLogin")
                .tag(this)
                .params("tell", et_phone.getText().toString().trim())
                .params("code", et_verification.getText().toString().trim())
                .execute(new SignJsonCallback<UserBean>(context, UserBean.class) {

                    @Override
                    public void onResponse(boolean isFromCache, UserBean bean, Request request, @Nullable Response response) {
                        if (bean.getCodeState() == 0) {
                            PopUtil.toast(context, bean.getMessage());
                        } else {
                            // Both stores happen before the client id step, which reads the id
                            // back through getLoginUser and, in setMeiqiClientId, sends
                            // getLoginUserId and getToken.
                            getZSharedPreferences().putJsonBean("user", bean.getData());
                            getMyApplication().setUser(bean.getData());

                            String meiQiaId = getMyApplication().getLoginUser().getMeiQiaId();

                            // A newly created id is reported to the server only on success; a
                            // creation failure is ignored and the login still goes on to the home
                            // screen.
                            if (StringUtil.isEmptyOrNull(meiQiaId)) {//如果本地没有，则重新生成
                                meiqiaUtil.createMQClientId(new OnGetMQClientIdCallBackOn() {
                                    @Override
                                    public void onSuccess(String meiQiaId) {
                                        setMeiqiClientId(meiQiaId);
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {

                                    }
                                });
                            } else {
                                //直接设置
                                meiqiaUtil.setClientIdWithClientId(meiQiaId, null);
                            }

                            // HomeActivity is started first and PersonalInfoActivity second, so
                            // the profile screen opens on top of home when the head image flag or
                            // the stage name flag is 0; finish then removes the login screen from
                            // the back stack.
                            startActivity(new Intent(context, HomeActivity.class));

                            if (bean.getData().getIsSetHeadImg() == 0 || bean.getData().getIsSetStageName() == 0) {
                                startActivity(new Intent(context, PersonalInfoActivity.class));
                            }
                            finish();
                        }
                    }
                });
    }

    /**
     * Reports a newly created client id to the server with the logged-in user's id and token. The
     * id is applied through meiqiaUtil only when codeState is 1 and the returned flag is 1; any
     * other flag does nothing, and any codeState other than 1 shows the server message. Unlike the
     * other callbacks here, success is tested as codeState == 1 rather than as anything but 0.
     */
    private void setMeiqiClientId(final String meiQiaId) {
        OkHttpUtils.get("https://api.example/v1/User/UpMeiQiaId").tag(this)
                .params("userId", getLoginUserId())
                .params("meiQiaId", meiQiaId)
                .params("token", getToken())
                .execute(new SignJsonCallback<UpMeiQiaIdBean>(context, UpMeiQiaIdBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, UpMeiQiaIdBean upMeiQiaIdBean, Request request, @Nullable Response response) {
                        if (upMeiQiaIdBean.getCodeState() == 1) {
                            int flag = upMeiQiaIdBean.getData().getFlag();
                            if (1 == flag) {
                                meiqiaUtil.setClientIdWithClientId(meiQiaId, new OnClientOnlineCallback() {
                                    @Override
                                    public void onSuccess(MQAgent mqAgent, String s, List<MQMessage> list) {
                                    }

                                    @Override
                                    public void onFailure(int i, String s) {
                                    }
                                });

                            }
                        } else {
                            PopUtil.toast(context, upMeiQiaIdBean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verifyCodeTextView:
                String phone = et_phone.getText().toString().trim();
                // RegexUtil.checkMobile runs before any request, so a malformed number only shows
                // a toast and the countdown never starts.
                if (RegexUtil.checkMobile(phone)) {
                    requestCode(phone);
                } else {
                    PopUtil.toast(context, R.string.the_phone_you_enter_is_incorrect);
                }
                break;
            case R.id.tv_login:
                // No further checks here, since the button only takes clicks after MyTextWatcher
                // has enabled it.
                requestLogin();
                break;
        }
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Enables login only when the phone text has exactly 11 characters and the code is
            // non-empty; for example a 10-character phone or an empty code keeps it disabled, and
            // deleting one character from an 11-character phone disables it again.
            if (et_phone.getText().length() == 11 && et_verification.getText().length() > 0)
                tv_login.setEnabled(true);
            else tv_login.setEnabled(false);
        }
    }
}
