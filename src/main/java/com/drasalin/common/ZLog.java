/*
 * Writes debug messages to the Android log under one tag.
 */
package com.drasalin.common;

import android.util.Log;

/**
 * Debug logs.
 */
public class ZLog {

    public static void dChen(String msg) {
        Log.d("Chen", msg);
    }
}
