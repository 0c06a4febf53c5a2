/*
 * Shows the logged-in user's promotion QR code, loaded from the URL in the "qr_code_url" intent
 * extra, under the user's stage name. The loader's completion callback keeps the decoded bitmap,
 * and the top-right download button saves that bitmap to a file named from the current time.
 */
package com.jalbetia.spokesman.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalbetia.spokesman.R;
import com.drasalin.util.PopUtil;
import com.jalbetia.spokesman.util.SaveBitmapUtil;
import com.drasalin.util.ImageUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的二维码Activity
 *
 */
public class MyQrCodeActivity extends BaseActivity {

    private ImageView iv_qr_code;//二维码
    private TextView tv_name;

    /**
     * Set only when the image finishes loading. It stays null if loading fails or is cancelled,
     * and then the download button does nothing.
     */
    private Bitmap bitmap;
    private String qrCodeUrl = "";

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_my_qr_code;
    }

    @Override
    protected void initView(View view) {
        iv_qr_code = (ImageView) view.findViewById(R.id.iv_qr_code);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {

        qrCodeUrl = getIntent().getStringExtra("qr_code_url");
        // The stage name of the logged-in user is inserted into the wash_cloth_use_chengxiaoer
        // format string.
        tv_name.setText(getString(R.string.wash_cloth_use_chengxiaoer, getMyApplication().getLoginUser().getStageName()));
        setTopTitle(R.string.my_extension_qr_code);
        setTopRightImageViewId(R.mipmap.download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null) {
                    Date currentTime = new Date();
                    // The file name follows the pattern yyyyMMdd_HHmmss, which changes once per
                    // second.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String dateString = formatter.format(currentTime);
                    try {
                        SaveBitmapUtil saveBitmapUtil = new SaveBitmapUtil(context);
                        saveBitmapUtil.saveMyBitmap(bitmap, dateString);
                    } catch (IOException e) {
                        e.printStackTrace();
                        PopUtil.toast(context, R.string.save_fail);
                    }
                }
            }
        });
        // Loaded with ImageUtil's no-cache options; of the four loader callbacks only the
        // completion callback acts, by keeping the bitmap.
        ImageLoader.getInstance().displayImage(qrCodeUrl, iv_qr_code, ImageUtil.getNoCacheImageOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bitmap = loadedImage;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

}
