/*
 * Ties a separate progress view's visibility to an image load: the view is shown when loading
 * starts and hidden when the load fails, completes or is cancelled. The URI, target view, failure
 * reason and bitmap passed to the callbacks are all ignored.
 */
package com.drasalin.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ProgressImageLoadingListener implements ImageLoadingListener {
    private View progressView;

    /**
     * The progress view must be non-null, because every callback dereferences it without a check.
     */
    public ProgressImageLoadingListener(View progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        this.progressView.setVisibility(View.GONE);
    }
}
