/*
 * Wraps one private preferences file of the application. Each getInstance builds a fresh wrapper
 * over the same file, and each put writes with apply, which returns before the disk write ends
 * while reads right after already see the value.
 */
package com.drasalin.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The application's preferences.
 */
public class ZSharedPreferences {

    private static final String NAME = "z_shared_preferences";

    private final SharedPreferences preferences;

    private ZSharedPreferences(Context context) {
        // The application context keeps the wrapper from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static ZSharedPreferences getInstance(Context context) {
        return new ZSharedPreferences(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Stores the bean as JSON under the key.
     */
    public void putJsonBean(String key, Object bean) {
        // The JSON is stored as a plain string, so getString reads it back.
        putString(key, new Gson().toJson(bean));
    }
}
