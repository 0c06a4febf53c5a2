/*
 * Answers every end of a share with a short toast of a fixed string for success, failure or
 * cancel.
 */
package com.jalbetia.umengsocialshare.common;

import android.content.Context;
import android.widget.Toast;

import com.jalbetia.umengsocialshare.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Tells the user how a share ended.
 */
public class MyShareListener implements UMShareListener {

    private final Context context;

    public MyShareListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(context, R.string.share_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // The platform and the Throwable are ignored; a failure always shows the same string.
        Toast.makeText(context, R.string.share_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(context, R.string.share_cancel, Toast.LENGTH_SHORT).show();
    }
}
