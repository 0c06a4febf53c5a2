/*
 * Holds one page's title, text, thumbnail and target address and sends them through the share SDK
 * to one of two WeChat targets. Each call builds a fresh ShareAction with a new MyShareListener,
 * which toasts the outcome.
 */
package com.jalbetia.umengsocialshare.common;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares one web page (title, text, thumbnail, address) to WeChat friends or moments.
 */
public class ShareManager {

    private final Activity activity;
    private final String title;
    private final String content;
    private final UMImage thumb;
    private final String targetUrl;

    public ShareManager(Activity activity, String title, String content, UMImage thumb, String targetUrl) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.thumb = thumb;
        this.targetUrl = targetUrl;
    }

    public void shareWeiXin() {
        share(SHARE_MEDIA.WEIXIN);
    }

    public void shareWeiXinCircle() {
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private void share(SHARE_MEDIA platform) {
        // Both platforms get the same fields; only setPlatform differs, and share() hands over to
        // the SDK from the stored activity.
        new ShareAction(activity)
                .setPlatform(platform)
                .setCallback(new MyShareListener(activity))
                .withTitle(title)
                .withText(content)
                .withMedia(thumb)
                .withTargetUrl(targetUrl)
                .share();
    }
}
