package com.drasalin.util;

import java.text.DecimalFormat;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * A readable size, two decimals and the largest unit that keeps the number at 1 or more:
     * 0 gives "0.00B", 1536 gives "1.50KB".
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "MB";
        }
        return df.format((double) size / (1024 * 1024 * 1024)) + "GB";
    }
}
