/*
 * Hosts the app's main screen, which has a tab bar over two fragments, the home page at index 0
 * and the mine page at index 1. At start it runs three separate requests: a version check that can
 * offer a download of a new build, a fetch of the help page link that fragments read through
 * getJumpUrl, and the binding of a customer-service client id. That binding is a chain: the user
 * info is fetched, a client id is created through MeiqiaUtil if the server has none, the id is
 * uploaded, and it is applied to the customer-service client only when the server's flag says so.
 * A broadcast can switch the screen to the mine tab.
 */
package com.jalbetia.spokesman.activity;

import android.app.Fragment;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.meiqia.core.bean.MQAgent;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnClientOnlineCallback;
import com.meiqia.core.callback.OnGetMQClientIdCallBackOn;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.ImgUrlBean;
import com.jalbetia.spokesman.bean.UpMeiQiaIdBean;
import com.jalbetia.spokesman.bean.UserInfoBean;
import com.jalbetia.spokesman.bean.VersionBean;
import com.jalbetia.spokesman.fragment.HomePageFragment;
import com.jalbetia.spokesman.fragment.MineFragment;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.jalbetia.spokesman.service.AppUpgradeService;
import com.jalbetia.spokesman.util.MeiqiaUtil;
import com.jalbetia.spokesman.view.MyTabWidget;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.util.AppUtil;
import com.drasalin.util.PopUtil;
import com.drasalin.util.StringUtil;
import com.drasalin.view.CustomDialog;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class HomeActivity extends BaseActivity {

    private MyTabWidget myTabWidget;
    private ImageView iv_mine_ball;
    private MeiqiaUtil meiqiaUtil;
    private String meiQiaId;
    /**
     * Stays empty until the help link request succeeds, so getJumpUrl returns an empty string
     * before that or when the request fails.
     */
    private String helpUrl = "";

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView(View view) {
        myTabWidget = (MyTabWidget) view.findViewById(R.id.myTabWidget);
        iv_mine_ball = (ImageView) view.findViewById(R.id.iv_mine_ball);
        // The widget is set to index 0 to match the first entry of the fragment array passed to
        // initMultiFragment, so the tab index and the shown fragment start in step.
        myTabWidget.setCurrentTab(0);
        HomePageFragment homePage = new HomePageFragment();
        MineFragment mine = new MineFragment();
        Fragment[] fragments = {homePage, mine};
        initMultiFragment(R.id.fl_home_content, fragments);
    }

    public ImageView getIv_mine_ball() {
        return iv_mine_ball;
    }

    public void setIv_mine_ball(ImageView iv_mine_ball) {
        this.iv_mine_ball = iv_mine_ball;
    }

    @Override
    protected void setListener() {
        // Each tab change is passed on as a fragment index, so the tab order has to match the
        // order of the fragments array in initView.
        myTabWidget.setSelectionChangedListener(new MyTabWidget.OnMyTabSelectionChanged() {
            @Override
            public void onTabSelectionChanged(int tabIndex, boolean clicked) {
                onFragmentMenuClick(tabIndex);
            }
        });
    }

    @Override
    protected void initValue() {
        // meiqiaUtil has to be created before setMqClientId runs, because that method's callbacks
        // use it to create or set the client id.
        meiqiaUtil = new MeiqiaUtil(this);
        setTopGone();
        checkVersion();
        getHelpUrl();
        setMqClientId();
    }

    /**
     * 获取 帮助页面链接地址
     */
    private void getHelpUrl() {
        GetRequest request = OkHttpUtils.get("https://spokesman.example/v1/Home/GetLoginImg")
                .tag(this)
                .params("type", "2");
        request.execute(new SignJsonCallback<ImgUrlBean>(context, ImgUrlBean.class) {
            @Override
            public void onResponse(boolean isFromCache, ImgUrlBean responseBean, Request request, @Nullable Response response) {
                if (responseBean.getCodeState() == 0) {
                    PopUtil.toast(context, responseBean.getMessage());
                } else {
                    ImgUrlBean.Data data = responseBean.getData();
                    helpUrl = data.getContent();
                }
            }
        });
    }

    /**
     * 检测版本信息
     */
    private void checkVersion() {
        GetRequest request = OkHttpUtils.get("https://spokesman.example/v1/Home/GetVersion")
                .tag(this);
        request.execute(new SignJsonCallback<VersionBean>(context, VersionBean.class) {
            @Override
            public void onResponse(boolean isFromCache, VersionBean responseBean, Request request, @Nullable Response response) {
                if (responseBean.getCodeState() == 0) {
                    PopUtil.toast(context, responseBean.getMessage());
                } else {
                    int versionCode = AppUtil.getVersionCode(context);//本地版本
                    // A null version from the server turns into a null string, and that, like an
                    // empty string, leaves versionName at 0, so no update is offered.
                    String versionNameStr = responseBean.getData().getVersion() == null ? null : responseBean.getData().getVersion().trim();//服务器版本
                    double versionName = 0;
                    if (!StringUtil.isEmptyOrNull(versionNameStr)) {
                        versionName = Double.valueOf(versionNameStr);
                    }
                    //检测到有新的版本更新
                    if (versionName > versionCode) {
                        final String downUrl = responseBean.getData().getUrl().trim();
                        showUpdateDialog(downUrl);
                    }
                }
            }
        });
    }

    /**
     * 显示 更新提示
     */
    private void showUpdateDialog(final String downUrl) {
        View view = inflate(R.layout.inflate_cancel_confirm_dialog);
        CustomDialog customDialog = new CustomDialog.Builder(context, R.style.DialogTheme, view)
                .setContentId(R.id.tv_content)
                .setConfirmId(R.id.tv_confirm)
                .setCancelId(R.id.tv_cancel)
                .build();
        customDialog.setContent(R.string.find_new_version);
        customDialog.setCancel(R.string.cancel);
        customDialog.setConfirm(R.string.confirm);

        customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // The download itself is left to AppUpgradeService, which gets the URL in the
                // "download_url" extra. This dialog only asks the user to confirm.
                Intent intent = new Intent(context, AppUpgradeService.class);
                intent.putExtra("download_url", downUrl);
                startService(intent);
            }
        });
        customDialog.show();
    }

    private void setMqClientId() {
        // The request needs the login user id and token, so nothing is done for a user who is not
        // logged in.
        if (!isLoggedIn()) {
            return;
        }
        GetRequest request = OkHttpUtils.get("https://spokesman.example/v1/Account/GetUserInfo")
                .tag(this)
                .params("userId", getLoginUserId())
                .params("token", getMyApplication().getLoginUser().getToken());
        request.execute(new SignJsonCallback<UserInfoBean>(context, UserInfoBean.class, false) {
            @Override
            public void onResponse(boolean isFromCache, UserInfoBean responseBean, Request request, @Nullable Response response) {
                if (responseBean.getCodeState() == 0) {
                    PopUtil.toast(context, responseBean.getMessage());
                } else {
                    UserInfoBean.Data data = responseBean.getData();
                    meiQiaId = data.getMeiQiaId();
                    //请求回来的，美洽id为空
                    if (StringUtil.isEmptyOrNull(meiQiaId)) {
                        //创建客户id，并上传服务器
                        meiqiaUtil.createMQClientId(new OnGetMQClientIdCallBackOn() {
                            @Override
                            public void onSuccess(String clientId) {
                                setMeiqiClientId(clientId);
                            }

                            @Override
                            public void onFailure(int i, String s) {

                            }
                        });
                    } else {
                        //请求回来的，美洽id不为空，再去判断服务器有没有绑定
                        setMeiqiClientId(meiQiaId);
                    }
                }
            }
        });
    }

    private void setMeiqiClientId(final String id) {
        GetRequest request = OkHttpUtils.get("https://spokesman.example/v1/User/UpMeiQiaId")
                .tag(this)
                .params("userId", getLoginUserId())
                .params("meiQiaId", id)
                .params("token", getToken());
        request.execute(new SignJsonCallback<UpMeiQiaIdBean>(context, UpMeiQiaIdBean.class) {
            @Override
            public void onResponse(boolean isFromCache, UpMeiQiaIdBean upMeiQiaIdBean, Request request, @Nullable Response response) {
                // Only a codeState of 1 counts as success here, and any other value shows the
                // server message. The id is stored on the login user whenever the upload succeeds,
                // whatever the flag is.
                if (upMeiQiaIdBean.getCodeState() == 1) {
                    int flag = upMeiQiaIdBean.getData().getFlag();
                    getMyApplication().getLoginUser().setMeiQiaId(id);
                    // A flag of 1 makes the customer-service client use this id. Any other flag
                    // leaves the client unchanged, and the online callbacks do nothing with their
                    // results.
                    if (1 == flag) {//如果flag=1，设置美洽客户id
                        meiqiaUtil.setClientIdWithClientId(id, new OnClientOnlineCallback() {
                            @Override
                            public void onSuccess(MQAgent agent, String welcomeTip, List<MQMessage> messageList) {

                            }

                            @Override
                            public void onFailure(int code, String message) {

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

    }

    @Override
    public void onBackPressed() {
        // Back on this main screen calls exitApp instead of the default finish.
        exitApp();
    }

    /**
     * Fragments read the help link through this getter, and it returns the value held at the
     * moment of the call.
     */
    public String getJumpUrl() {
        return helpUrl;
    }

    @Override
    public void onCommonBroadcastReceive(Intent intent, String identifyCode) {
        super.onCommonBroadcastReceive(intent, identifyCode);
        // Both the tab widget and the fragment are switched to index 1, the mine fragment, so that
        // the selected tab and the shown content agree. identifyCode must not be null, since
        // equals is called on it.
        if (identifyCode.equals("jump_to_wd_record")) {//跳转到提现记录
            myTabWidget.setCurrentTab(1);
            onFragmentMenuClick(1);
        }
    }
}
