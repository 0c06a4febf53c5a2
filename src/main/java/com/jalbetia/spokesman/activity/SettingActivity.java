/*
 * Builds the settings screen: cache size and cleaning, version page, customer service by chat or
 * phone, withdrawal-password setup, help page, sharing with friends, and logout. initValue reads
 * the saved is_set_pwd flag and measures the data directory right away. It then starts three
 * independent requests whose callbacks fill hasSetPsd, serverPhone, helpUrl, data and loadImage.
 * The click handler reads those fields, so a tap before a reply arrives sees the defaults: an
 * empty phone, a null help URL, null share data, or the cached password flag. A single
 * CustomDialog is built once and given new text and a new confirm listener before each show.
 */
package com.jalbetia.spokesman.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.ImgUrlBean;
import com.jalbetia.spokesman.bean.SettingBean;
import com.jalbetia.spokesman.bean.ShareBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.jalbetia.spokesman.util.MeiqiaUtil;
import com.jalbetia.spokesman.util.StorageUtil;
import com.jalbetia.umengsocialshare.common.ShareManager;
import com.umeng.socialize.media.UMImage;
import com.drasalin.common.ZSharedPreferences;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.util.FileUtil;
import com.drasalin.util.PhoneUtil;
import com.drasalin.util.PopUtil;
import com.drasalin.util.StringUtil;
import com.drasalin.view.AlphaPopupWindow;
import com.drasalin.view.CustomDialog;

import okhttp3.Request;
import okhttp3.Response;

public class SettingActivity extends BaseActivity {

    private TextView tv_version_update;
    private TextView tv_online_service;
    private TextView tv_phone_service;
    private TextView tv_set_password;
    private LinearLayout ll_clean_cache;
    private TextView tv_cache_size;
    private TextView tv_login_out;
    private TextView tv_normal_question;
    private TextView tv_recommed_friend;
    private CustomDialog customDialog;
    /**
     * Starts empty so the phone dialog can format it before SetPage replies; the confirm action
     * skips dialling while it is still empty.
     */
    private String serverPhone = "";
    /**
     * 是否设置过提现密码
     */
    private boolean hasSetPsd;
    private String onlineUrl;
    /**
     * 帮助页面地址
     */
    private String helpUrl;
    /**
     * Created on the first share and reused afterwards; its buttons always act through whatever
     * the shareManager field holds when they are tapped.
     */
    private AlphaPopupWindow alphaPopupWindow;
    /**
     * Share content from ShareFriend; it stays null until a successful reply, and while it is null
     * the recommend-friend entry does nothing.
     */
    private ShareBean.Data data;
    private MeiqiaUtil meiqiaUtil;
    /**
     * Thumbnail for sharing, set only when the image load completes; while it is null, sharing
     * uses the launcher icon instead.
     */
    private Bitmap loadImage;
    /**
     * Replaced on every share, so the popup's handlers, which are created only once, use the
     * latest title, text, thumbnail and link.
     */
    private ShareManager shareManager;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(View view) {
        tv_version_update = (TextView) view.findViewById(R.id.tv_version_update);
        tv_online_service = (TextView) view.findViewById(R.id.tv_online_service);
        tv_phone_service = (TextView) view.findViewById(R.id.tv_phone_service);
        tv_set_password = (TextView) view.findViewById(R.id.tv_set_password);
        ll_clean_cache = (LinearLayout) view.findViewById(R.id.ll_clean_cache);
        tv_cache_size = (TextView) view.findViewById(R.id.tv_cache_size);
        tv_login_out = (TextView) view.findViewById(R.id.tv_login_out);
        tv_normal_question = (TextView) view.findViewById(R.id.tv_normal_question);
        tv_recommed_friend = (TextView) view.findViewById(R.id.tv_recommed_friend);
        // initDialog runs during view setup, so customDialog exists before any click handler can
        // show it.
        initDialog();
    }

    @Override
    protected void setListener() {
        tv_version_update.setOnClickListener(this);
        tv_online_service.setOnClickListener(this);
        tv_phone_service.setOnClickListener(this);
        tv_set_password.setOnClickListener(this);
        ll_clean_cache.setOnClickListener(this);
        tv_login_out.setOnClickListener(this);
        tv_normal_question.setOnClickListener(this);
        tv_recommed_friend.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.setting);
        // The saved flag gives hasSetPsd a value before SetPage replies; a successful reply later
        // overwrites both this field and the preference.
        hasSetPsd = ZSharedPreferences.getInstance(context).getBoolean("is_set_pwd", false);
        long fileSize = 0;
        // If measuring fails, fileSize stays 0, so the label shows a zero size and the rest of
        // setup still runs.
        try {
            fileSize = StorageUtil.getFileSize(StorageUtil.getDataDir(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_cache_size.setText(FileUtil.FormetFileSize(fileSize));
        // The three requests below run independently and each callback writes its own fields, so
        // their replies may arrive in any order.
        requestSetting();
        getHelpUrl();
        meiqiaUtil = new MeiqiaUtil(this);
        requestshareFriend();
    }

    private void requestSetting() {
        OkHttpUtils.get("https://api.example/v1/Account/SetPage")
                .tag(this)
                .params("userId",getMyApplication().getLoginUser().getUserId())
                .params("token", getMyApplication().getLoginUser().getToken())
                .execute(new SignJsonCallback<SettingBean>(context, SettingBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, SettingBean settingBean,
                                           Request request, @Nullable Response response) {
                        // codeState 0 counts as failure: the message is shown and hasSetPsd and
                        // serverPhone keep their earlier values.
                        if (settingBean.getCodeState() == 0) {
                            PopUtil.toast(context, settingBean.getMessage());
                        } else {
                            // isSetPwd 1 means a password exists; any other value, such as 0,
                            // clears the flag. The result is saved so the next opening of this
                            // screen starts from it.
                            if (settingBean.getData().getIsSetPwd() == 1) {
                                hasSetPsd = true;
                            } else {
                                hasSetPsd = false;
                            }
                            onlineUrl = settingBean.getData().getOnLineUrl();
                            serverPhone = settingBean.getData().getTell();
                            getZSharedPreferences().putBoolean("is_set_pwd", hasSetPsd);
                        }
                    }
                });
    }

    private void initDialog() {
        // One layout backs every confirm dialog, and its content, confirm and cancel views are
        // found by id; each show method below rewrites them before showing.
        View inflate = inflate(R.layout.inflate_cancel_confirm_dialog);
        customDialog =
                new CustomDialog.Builder(context, R.style.DialogTheme, inflate)
                        .setContentId(R.id.tv_content)
                        .setConfirmId(R.id.tv_confirm)
                        .setCancelId(R.id.tv_cancel)
                        .build();
    }

    private void showPhoneNumber() {
        // serverPhone is formatted into the message even if it is still empty. The confirm
        // listener reads the field at tap time, so a number that arrives while the dialog is open
        // is the one dialled.
        customDialog.setContent(getString(R.string.customer_service_phone, serverPhone));
        customDialog.setCancel(R.string.cancel);
        customDialog.setConfirm(R.string.call_right_now);
        // Setting a listener here replaces the one left by the previous use of the shared dialog.
        customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                if (!(StringUtil.isEmptyOrNull(serverPhone))) {
                    PhoneUtil.callPhone(context, serverPhone);
                }
            }
        });
        customDialog.show();
    }

    private void showCleanCache() {
        customDialog.setContent(R.string.confirm_to_clean_cache);
        customDialog.setCancel(R.string.cancel);
        customDialog.setConfirm(R.string.confirm);
        customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {

                // Deletes the files in the data directory. On the success callback it shows a
                // toast and sets the size label straight to zero instead of measuring again.
                StorageUtil.deleteFilesByDirectory(StorageUtil.getDataDir(context),
                        new StorageUtil.OnDeleteListener() {
                            @Override
                            public void deleteSuccess() {
                                PopUtil.toast(context, "删除成功！");
                                tv_cache_size.setText("0.00B");
                            }
                        });
            }
        });
        customDialog.show();

    }


    private void showConfirmLoginOut() {
        customDialog.setContent(R.string.confirm_to_login_out);
        customDialog.setCancel(R.string.cancel);
        customDialog.setConfirm(R.string.confirm);
        customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // Logout clears the stored user, resets the WeChat-bind and password flags to
                // false and the push setting to true, drops the in-memory user, broadcasts the
                // logout, and finishes every stacked activity before opening login.
                getZSharedPreferences().putString("user", "");
                getZSharedPreferences().putBoolean("have_bind_wx",false);
                getZSharedPreferences().putBoolean("is_set_pwd",false);
                getZSharedPreferences().putBoolean("push_setting",true);
                getMyApplication().setUser(null);
                sendLogoutBroadcast();
                getActivityStackManager().finishAllActivity();
                jumpToLogin();
            }
        });
        customDialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_version_update:

                startActivity(new Intent(context, VersionUpdateActivity.class));

                break;
            case R.id.tv_online_service:
                // A logged-in user opens a conversation under their account's id; otherwise the
                // current client id from meiqiaUtil is used.
                if (isLoggedIn()) {
                    String meiQiaId = getMyApplication().getLoginUser().getMeiQiaId();
                    meiqiaUtil.conversation(meiQiaId);
                } else {
                    meiqiaUtil.conversation(meiqiaUtil.getCurrentClientId());
                }

                break;
            case R.id.tv_phone_service:
                showPhoneNumber();
                break;
            case R.id.tv_set_password:
                // hasSetPsd chooses between first verifying an existing password and setting a new
                // one; if SetPage has not replied yet, it may still hold the cached flag.
                if (hasSetPsd) {
                    Intent intent = new Intent(context, VerifyPasswordActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SetWithdrawalPsdActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_clean_cache:
                showCleanCache();
                break;
            case R.id.tv_normal_question:
                // This entry does nothing until the GetLoginImg reply has supplied a help URL.
                if (!StringUtil.isEmptyOrNull(helpUrl)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("web_view_title", getString(R.string.app_name));
                    intent.putExtra("web_view_url", helpUrl);
                    startActivity(intent);
                }
                break;
            case R.id.tv_recommed_friend:
                // Nothing happens until ShareFriend succeeds; if the thumbnail has not finished
                // loading, the launcher icon is used in its place.
                if (data != null) {
                    if (loadImage != null) {
                        initSharePopupWindow(this, data.getTitle(), data.getRemark(),
                                new UMImage(this, loadImage),
                                data.getSrfUrl());
                    } else {
                        initSharePopupWindow(this, data.getTitle(), data.getRemark(),
                                new UMImage(this, R.mipmap.ic_launcher),
                                data.getSrfUrl());
                    }

                }

                break;
            case R.id.tv_login_out:
                showConfirmLoginOut();
                break;
        }
    }

    private void getHelpUrl() {
        // The type 2 request returns, in its content field, the address that the common-questions
        // entry opens.
        OkHttpUtils.get("https://api.example/v1/Home/GetLoginImg")
                .tag(this)
                .params("type", "2")
                .execute(new SignJsonCallback<ImgUrlBean>(context, ImgUrlBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, ImgUrlBean imgUrlBean, Request request, @Nullable Response response) {
                        if (imgUrlBean.getCodeState() == 0) {
                            PopUtil.toast(context, imgUrlBean.getMessage());
                        } else {
                            helpUrl = imgUrlBean.getData().getContent();
                        }
                    }
                });
    }


    private void initSharePopupWindow(final SettingActivity settingActivity, String title, String content,
                                      UMImage thumb, String targetUrl) {
        // A new ShareManager is built on every call, but the popup and its button listeners only
        // on the first call, while alphaPopupWindow is still null.
        shareManager = new ShareManager(this, title, content, thumb, targetUrl);
        if (null == alphaPopupWindow) {
            View inflate = inflate(R.layout.inflate_share_popupwindow);
            alphaPopupWindow = new AlphaPopupWindow(context, inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alphaPopupWindow.setDark(true);

            inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alphaPopupWindow.dismiss();
                }
            });


            inflate.findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareManager.shareWeiXin();
                    alphaPopupWindow.dismiss();
                }
            });


            inflate.findViewById(R.id.tv_wechat_circle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareManager.shareWeiXinCircle();
                    alphaPopupWindow.dismiss();
                }
            });


        }
        // Each call shows the popup from the bottom, whether it was just created or reused.
        alphaPopupWindow.showAtBottomWithUpDownAnim(this);
    }

    private void requestshareFriend() {
        OkHttpUtils.get("https://api.example/v1/Home/ShareFriend")
                .tag(this)
                .execute(new SignJsonCallback<ShareBean>(context, ShareBean.class) {

                    @Override
                    public void onResponse(boolean isFromCache, ShareBean shareBean, Request request, @Nullable Response response) {
                        // Only codeState 1 counts as success here; any other value shows the
                        // server message and leaves data null.
                        if (shareBean.getCodeState() == 1) {
                            data = shareBean.getData();
                            // The image loads asynchronously after data is already set. A failed
                            // or cancelled load leaves loadImage null, so sharing falls back to
                            // the launcher icon.
                            ImageLoader.getInstance().loadImage(data.getImgUrl(), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    loadImage = bitmap;
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                        } else {
                            PopUtil.toast(context, shareBean.getMessage());
                        }
                    }
                });
    }
}
