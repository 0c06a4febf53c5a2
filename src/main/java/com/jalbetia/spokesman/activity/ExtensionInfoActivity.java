/*
 * Shows the user's promotion page. A server request fills the slogan, three instruction texts, the
 * name line and the QR code, and stores the promotion link and the QR image URL. Those two values
 * drive the actions: the QR image opens MyQrCodeActivity with the image URL, the share text opens
 * a bottom popup that shares to WEIXIN or WEIXIN_CIRCLE through a Umeng ShareAction, and the copy
 * text puts the link on the clipboard. Activity results are forwarded to UMShareAPI.
 */
package com.jalbetia.spokesman.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.ExtensionBean;
import com.jalbetia.spokesman.bean.UserBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.jalbetia.umengsocialshare.common.MyShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.drasalin.util.ImageUtil;
import com.drasalin.util.PopUtil;
import com.drasalin.util.StringUtil;
import com.drasalin.view.AlphaPopupWindow;

import okhttp3.Request;
import okhttp3.Response;

public class ExtensionInfoActivity extends BaseActivity {
    private TextView tv_slogan;
    private TextView tv_way1;
    private ImageView iv_qr_code;
    private TextView tv_name;
    private TextView tv_way2;
    private TextView tv_extension_wx;
    private TextView tv_way3;
    private TextView tv_click_copy;
    private ImageView iv_close;

    /**
     * Both start empty and are set only by a successful requestExtensionInfo response; clicks made
     * before that use the empty values.
     */
    private String extensionUrl = "";
    private String qrCodeImageUrl = "";

    private AlphaPopupWindow alphaPopupWindow;


    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_extension_info;
    }

    @Override
    protected void initView(View mainView) {
        tv_slogan = (TextView) mainView.findViewById(R.id.tv_slogan);
        tv_way1 = (TextView) mainView.findViewById(R.id.tv_way1);
        iv_qr_code = (ImageView) mainView.findViewById(R.id.iv_qr_code);
        tv_name = (TextView) mainView.findViewById(R.id.tv_name);
        tv_way2 = (TextView) mainView.findViewById(R.id.tv_way2);
        tv_extension_wx = (TextView) mainView.findViewById(R.id.tv_extension_wx);
        tv_way3 = (TextView) mainView.findViewById(R.id.tv_way3);
        tv_click_copy = (TextView) mainView.findViewById(R.id.tv_click_copy);
        iv_close = (ImageView) mainView.findViewById(R.id.iv_close);

        // The popup is built here so it already exists when a click in onClick shows it.
        initPwView();
    }

    @Override
    protected void setListener() {
        iv_qr_code.setOnClickListener(this);
        tv_extension_wx.setOnClickListener(this);
        tv_click_copy.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        // The page is requested only from initValue; nothing here refreshes it on resume.
        setTopGone();
        requestExtensionInfo();
    }

    private void initPwView() {
        View popupWindowView = inflate(R.layout.inflate_pw_share_wx);
        TextView tv_wx_friends = (TextView) popupWindowView.findViewById(R.id.tv_wx_friends);
        TextView tv_wx_circle = (TextView) popupWindowView.findViewById(R.id.tv_wx_circle);
        TextView tv_cancel = (TextView) popupWindowView.findViewById(R.id.tv_cancel);
        View.OnClickListener popupWindowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_wx_friends:
                        // 1 selects WEIXIN and 2 selects WEIXIN_CIRCLE in share; extensionUrl is
                        // read at click time, not when the popup was built.
                        share(1, extensionUrl);
                        alphaPopupWindow.dismiss();
                        break;
                    case R.id.tv_wx_circle:
                        share(2, extensionUrl);
                        alphaPopupWindow.dismiss();
                        break;
                    case R.id.tv_cancel:
                        alphaPopupWindow.dismiss();
                        break;
                }
            }
        };
        tv_wx_friends.setOnClickListener(popupWindowClickListener);
        tv_wx_circle.setOnClickListener(popupWindowClickListener);
        tv_cancel.setOnClickListener(popupWindowClickListener);

        alphaPopupWindow = new AlphaPopupWindow(context, popupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alphaPopupWindow.setDark(true);
    }

    private void requestExtensionInfo() {
        UserBean.Data userData = getMyApplication().getLoginUser();
        // The token is read from the application again rather than from userData; both come from
        // getLoginUser().
        GetRequest extensionBeanGetRequest = OkHttpUtils.get("https://api.washservice.example/v1/Account/Market").tag(this)
                .params("userId", userData.getUserId())
                .params("stageName", userData.getStageName())
                .params("tell", userData.getTell())
                .params("token", getMyApplication().getLoginUser().getToken());
        extensionBeanGetRequest.execute(new SignJsonCallback<ExtensionBean>(context, ExtensionBean.class) {
            @Override
            public void onResponse(boolean isFromCache, ExtensionBean responseBean, Request request, @Nullable Response response) {
                // A codeState of 0 only shows the server message and leaves the views and both
                // stored URLs unchanged.
                if (responseBean.getCodeState() == 0) {
                    PopUtil.toast(context, responseBean.getMessage());
                } else {
                    ExtensionBean.Data data = responseBean.getData();
                    extensionUrl = data.getMarketUrl();
                    qrCodeImageUrl = data.getQrCodeImg();
                    tv_slogan.setText(data.getTopText());
                    tv_way1.setText(data.getTypeOne());
                    // The stage name returned by the server is inserted into the name format
                    // string.
                    tv_name.setText(getString(R.string.wash_cloth_use_chengxiaoer, data.getStageName()));
                    ImageLoader.getInstance().displayImage(data.getQrCodeImg(), iv_qr_code, ImageUtil.getNoCacheImageOptions());
                    tv_way2.setText(data.getTypeTwo());
                    tv_way3.setText(data.getTypeThree());
                }
            }
        });
    }

    /*
    复制到剪贴板
    */
    @SuppressWarnings("deprecation")
    private void CopyToClipboard(String text) {
        // The system service returns android.content.ClipboardManager, which extends the
        // android.text class imported here, so the cast holds and setText replaces the clipboard
        // text.
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qr_code:
                Intent intent = new Intent(context, MyQrCodeActivity.class);
                // Passes the image URL saved from the response; if the request has not succeeded
                // yet, the empty value is passed as is.
                intent.putExtra("qr_code_url", qrCodeImageUrl);
                startActivity(intent);
                break;
            case R.id.tv_extension_wx:
                alphaPopupWindow.showAtBottom(ExtensionInfoActivity.this);
                break;
            case R.id.tv_click_copy:
                // Copies the link saved from the response; the toast is shown after each copy.
                CopyToClipboard(extensionUrl);
                PopUtil.toast(context, R.string.copy_the_link_successfully);
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    /**
     * Builds a share with the bundled share_logo bitmap, the recommend text and a title, and
     * attaches url as the target only when it is non-empty, so "" shares image and text without a
     * link. type 1 goes to WEIXIN and any other value goes to WEIXIN_CIRCLE; MyShareListener
     * receives the outcome.
     */
    public void share(int type, String url) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
        ShareAction shareAction = new ShareAction(ExtensionInfoActivity.this).setCallback(new MyShareListener(context));
        shareAction.withMedia(new UMImage(context, bitmap));
        shareAction.withText(getString(R.string.recommend_to_you));
        shareAction.withTitle(getString(R.string.use_chengxiaoer));
        if (!StringUtil.isEmptyOrNull(url)) {
            shareAction.withTargetUrl(url);
        }
        if (type == 1) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
        } else {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        shareAction.share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to UMShareAPI so the share SDK can finish flows it launched from
        // share() and report them to its callback.
        UMShareAPI.get(ExtensionInfoActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
