/*
 * Validates user input against precompiled patterns for mobile numbers, Chinese text and email,
 * each check returning false for null instead of throwing.
 */
package com.drasalin.util;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class RegexUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * A Chinese mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean checkMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    /**
     * Chinese characters only, at least one.
     */
    public static boolean checkChinese(String s) {
        return s != null && CHINESE.matcher(s).matches();
    }

    public static boolean checkEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }
}
