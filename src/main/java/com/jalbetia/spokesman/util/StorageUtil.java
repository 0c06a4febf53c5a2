package com.jalbetia.spokesman.util;

import android.content.Context;

import java.io.File;

/**
 * The app's cache: its size and its cleaning.
 */
public class StorageUtil {

    public interface OnDeleteListener {
        void deleteSuccess();
    }

    public static File getDataDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * The bytes of all files under dir.
     */
    public static long getFileSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFileSize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * Deletes everything under dir, dir itself staying, then tells the listener.
     */
    public static void deleteFilesByDirectory(File dir, OnDeleteListener listener) {
        deleteContents(dir);
        listener.deleteSuccess();
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) deleteContents(file);
                file.delete();
            }
        }
    }
}
