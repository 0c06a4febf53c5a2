/*
 * Converts dp to whole pixels, rounding half up: 3dp at density 1.5 gives 5.
 */
package com.drasalin.util;

import android.content.Context;

/**
 * Screen units.
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
