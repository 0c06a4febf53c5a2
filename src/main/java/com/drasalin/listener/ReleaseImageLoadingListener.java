/*
 * Records each bitmap that finishes loading through this listener so that releaseBitmap can later
 * recycle them and clear the shared ImageLoader's memory and disk caches. Only completed loads are
 * recorded; the start, failure and cancel callbacks do nothing.
 */
package com.drasalin.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ReleaseImageLoadingListener implements ImageLoadingListener {
    /**
     * Nothing removes entries from this list, so recycled bitmaps stay referenced and repeated
     * releaseBitmap calls walk them again.
     */
    private List<Bitmap> loadCompleteBitmap = new ArrayList<>();

    /**
     * 回收已加载的Bitmap,并清除内存和磁盘缓存
     */
    public void releaseBitmap() {
        if (loadCompleteBitmap.size() > 0) {
            for (int i = 0; i < loadCompleteBitmap.size(); i++) {
                Bitmap b = loadCompleteBitmap.get(i);
                // Null entries and already-recycled bitmaps are skipped, so a second releaseBitmap
                // call recycles nothing twice.
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        loadCompleteBitmap.add(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
