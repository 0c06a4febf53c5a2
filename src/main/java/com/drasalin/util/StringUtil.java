package com.drasalin.util;

/**
 * String helpers.
 */
public class StringUtil {

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Replaces each character in [start, end) with symbol: ("张三", 0, 1, "*") gives "*三".
     */
    public static String replaceSymbol(String s, int start, int end, String symbol) {
        StringBuilder sb = new StringBuilder(s.substring(0, start));
        for (int i = start; i < end; i++) {
            sb.append(symbol);
        }
        return sb.append(s.substring(end)).toString();
    }

    /**
     * Masks the middle of a phone or card number, keeping the first three and the last four
     * characters: "13812345678" gives "138****5678". Shorter strings than seven come back as they
     * are.
     */
    public static String replaceSymbolMiddleAsterisk(String s) {
        if (s == null || s.length() < 7) {
            return s;
        }
        return replaceSymbol(s, 3, s.length() - 4, "*");
    }
}
