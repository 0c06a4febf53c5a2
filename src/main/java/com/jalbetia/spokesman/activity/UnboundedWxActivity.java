/*
 * Loads a QR code image and a service phone number from the server and offers ways to save the
 * image, call the number or open help pages. initValue starts two independent requests.
 * requestSetting fills serverPhone and its TextView, and getWxQrCode loads the QR image through
 * ImageLoader and keeps the decoded Bitmap in the bitmap field. The top-right button saves that
 * bitmap, tapping the phone text dials serverPhone, and the details button fetches a help address
 * before opening it in WebViewActivity. The save and dial actions check that their shared field
 * has been filled, so tapping before a reply arrives does nothing.
 */
package com.jalbetia.spokesman.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.CommonBean;
import com.jalbetia.spokesman.bean.ImgUrlBean;
import com.jalbetia.spokesman.bean.SettingBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.jalbetia.spokesman.util.SaveBitmapUtil;
import com.drasalin.util.ImageUtil;
import com.drasalin.util.PhoneUtil;
import com.drasalin.util.PopUtil;
import com.drasalin.util.SpannableStringUtil;
import com.drasalin.util.StringUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Request;
import okhttp3.Response;

public class UnboundedWxActivity extends BaseActivity {

  /**
   * Stays null until the QR image finishes loading, and the save button does nothing while it is
   * null.
   */
  private Bitmap bitmap;
  private ImageView iv_wx_qrcode;
  private TextView tv_string_color, tv_phone_service;
  private Button btn_look_detail;
  private String helpUrl;
  /**
   * Starts empty rather than null, so the phone click dials only after requestSetting has stored a
   * non-empty number.
   */
  private String serverPhone = "";

  @Override protected int inflateMainLayoutId() {
    return R.layout.activity_unbounded_wx;
  }

  @Override protected void initView(View view) {
    iv_wx_qrcode = (ImageView) view.findViewById(R.id.iv_wx_qrcode);
    tv_string_color = (TextView) view.findViewById(R.id.tv_string_color);
    tv_phone_service = (TextView) view.findViewById(R.id.tv_phone_service);
    btn_look_detail = (Button) view.findViewById(R.id.btn_look_detail);

    // This intent is not started here. It is passed to the span utility, so tapping the styled
    // part of the help text opens the fixed page in WebViewActivity.
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("web_view_title", getString(R.string.app_name));
    intent.putExtra("web_view_url", "https://static.meiqia.com/dist/standalone.html?eid=EID_PLACEHOLDER");
    SpannableStringBuilder sb = SpannableStringUtil.setTextColorAndJumpActivity(context,
        getString(R.string.if_you_need_help), 7, 11, R.color.c3, 14, intent);
    tv_string_color.setText(sb);
    // Without LinkMovementMethod the clickable span in the text would not react to taps.
    tv_string_color.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @Override protected void setListener() {
    tv_phone_service.setOnClickListener(this);
    btn_look_detail.setOnClickListener(this);
  }

  @Override protected void initValue() {

    setTopTitle(R.string.withdrawal_to_wx_account);
    setTopRightText(R.string.download_qr_code, new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (bitmap != null) {
          final Date currentTime = new Date();
          @SuppressLint("SimpleDateFormat") final SimpleDateFormat formatter =
              new SimpleDateFormat("yyyyMMdd_HHmm");
          final String dateString = formatter.format(currentTime);
          try {
            final SaveBitmapUtil saveBitmapUtil = new SaveBitmapUtil(context);
            saveBitmapUtil.saveMyBitmap(bitmap, "WX_" + dateString);
          } catch (IOException e) {
            e.printStackTrace();
            // A failed write is reported with a toast, while a null bitmap skips saving without
            // any message.
            PopUtil.toast(context, R.string.save_fail);
          }
        }
      }
    });
    requestSetting();
    getWxQrCode();
  }

  private void requestSetting() {
    OkHttpUtils.get("https://api.example/v1/Account/SetPage")
        .tag(this)
        .params("userId", getMyApplication().getLoginUser().getUserId())
        .params("token", getMyApplication().getLoginUser().getToken())
        .execute(new SignJsonCallback<SettingBean>(context, SettingBean.class) {
          @Override
          public void onResponse(boolean isFromCache, SettingBean responseBean, Request request,
              @Nullable Response response) {
            // Any codeState other than 0 counts as success, and the tell value from the data
            // becomes the number that is shown and dialled.
            if (responseBean.getCodeState() == 0) {
              PopUtil.toast(context, responseBean.getMessage());
            } else {
              serverPhone = responseBean.getData().getTell();
              tv_phone_service.setText(serverPhone);
            }
          }
        });
  }

  private void getWxQrCode() {
    OkHttpUtils.get("https://api.example/v1/User/GetWeiXinQrImg")
        .tag(this)
        .params("userId", getMyApplication().getLoginUser().getUserId())
        .params("tell", getMyApplication().getLoginUser().getTell())
        .params("token", getMyApplication().getLoginUser().getToken())
        .execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
          @Override
          public void onResponse(boolean isFromCache, CommonBean responseBean, Request request,
              @Nullable Response response) {
            if (responseBean.getCodeState() == 0) {
              PopUtil.toast(context, responseBean.getMessage());
            } else {
              String qrCodeUrl = responseBean.getData().getWxQrImg();
              ImageLoader.getInstance()
                  .displayImage(qrCodeUrl, iv_wx_qrcode, ImageUtil.getNoCacheImageOptions(),
                      new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                          // Only a completed load fills bitmap. A failed or cancelled load leaves
                          // it as it was, so after a failed first load the save button stays
                          // inert.
                          bitmap = loadedImage;
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                      });
            }
          }
        });
  }

  @Override public void onBackPressed() {
    // Returns Activity.RESULT_OK to the caller on back, whether or not anything was saved or
    // dialled.
    setResult(Activity.RESULT_OK);
    super.onBackPressed();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_phone_service:
        if (!StringUtil.isEmptyOrNull(serverPhone)) {
          PhoneUtil.callPhone(context, serverPhone);
        }
        break;

      case R.id.btn_look_detail:
        //查看详情
        getHelpUrl();
        break;
    }
  }


  private void getHelpUrl() {
    // Runs on every tap, overwriting helpUrl each time, and only a non-empty content value opens
    // WebViewActivity.
    OkHttpUtils.get("https://api.example/v1/Home/GetLoginImg")
        .tag(this)
        .params("type", "8")
        .execute(new SignJsonCallback<ImgUrlBean>(context, ImgUrlBean.class) {
          @Override
          public void onResponse(boolean isFromCache, ImgUrlBean responseBean, Request request,
              @Nullable Response response) {
            if (responseBean.getCodeState() == 0) {
              PopUtil.toast(context, responseBean.getMessage());
            } else {
              helpUrl = responseBean.getData().getContent();
              if (!StringUtil.isEmptyOrNull(helpUrl)) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("web_view_title", getString(R.string.app_name));
                intent.putExtra("web_view_url", helpUrl);
                startActivity(intent);
              }
            }
          }
        });
  }
}
