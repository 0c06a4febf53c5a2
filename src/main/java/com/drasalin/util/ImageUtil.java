package com.drasalin.util;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Display options for the image loader.
 */
public class ImageUtil {

    private static DisplayImageOptions.Builder cached(@DrawableRes int defaultRes) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (defaultRes != 0) {
            builder.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes);
        }
        return builder;
    }

    /**
     * Cached, with defaultRes (0 for none) while loading, for an empty address and on failure.
     */
    public static DisplayImageOptions getDisplayImageOptions(@DrawableRes int defaultRes) {
        return cached(defaultRes).build();
    }

    /**
     * The same, with the corners rounded by radius dp.
     */
    public static DisplayImageOptions getDisplayImageOptions(@DrawableRes int defaultRes, float radius, Context context) {
        return cached(defaultRes).displayer(new RoundedBitmapDisplayer(ScreenUtil.dip2px(context, radius))).build();
    }

    /**
     * For images that change under the same address: neither memory nor disk cache.
     */
    public static DisplayImageOptions getNoCacheImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
    }
}
