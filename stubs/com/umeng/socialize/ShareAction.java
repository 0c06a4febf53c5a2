package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the umeng share SDK's share request (the SDK and WeChat are not here). share()
 * checks that it has a platform and something to share, and reports to the callback on the main
 * thread: success, or an error when either is missing.
 */
public class ShareAction {

    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private UMImage media;
    private String text;
    private String title;
    private String targetUrl;

    public ShareAction(Activity activity) {
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void share() {
        final boolean hasContent = (media != null && media.getBitmap() != null) || notEmpty(text)
                || notEmpty(title) || notEmpty(targetUrl);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (platform == null) {
                    callback.onError(null, new IllegalStateException("no platform"));
                } else if (!hasContent) {
                    callback.onError(platform, new IllegalStateException("nothing to share"));
                } else {
                    callback.onResult(platform);
                }
            }
        });
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
