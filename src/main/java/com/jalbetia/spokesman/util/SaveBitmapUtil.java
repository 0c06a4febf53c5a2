/*
 * Writes a bitmap as a PNG into the shared pictures directory, asks the media scanner to index the
 * file, then toasts the saved path.
 */
package com.jalbetia.spokesman.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.jalbetia.spokesman.R;
import com.drasalin.util.PopUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures to the device's pictures folder.
 */
public class SaveBitmapUtil {

    private final Context context;

    public SaveBitmapUtil(Context context) {
        this.context = context;
    }

    /**
     * Writes the bitmap as fileName.png, has the gallery index it and tells the user where it is.
     */
    public void saveMyBitmap(Bitmap bitmap, String fileName) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the directory only when it is missing; a failed create ends the save with
        // IOException before any file is opened.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName + ".png");
        // A file of the same name is overwritten.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closed in finally so the stream is released even when compress throws.
            out.close();
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        PopUtil.toast(context, context.getString(R.string.picture_saved_to, file.getAbsolutePath()));
    }
}
