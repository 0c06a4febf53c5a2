package com.drasalin.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes a picture with the camera or picks one from the gallery, then has it cropped square. The
 * activity hands its results to onActivityResult, which gives the cropped file's path at the end.
 * Files live in the cache folder, shared through the app's FileProvider (authority: package name +
 * ".fileprovider").
 */
public class PhotoPicker {

    private static final int REQUEST_CAMERA = 0x701;
    private static final int REQUEST_GALLERY = 0x702;
    private static final int REQUEST_CROP = 0x703;

    private final Activity activity;
    private File cameraFile;
    private File cropFile;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public void openCameraAndCrop() {
        cameraFile = newFile("camera_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void openPhotoAndCrop() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * @return the cropped picture's path once the crop comes back, otherwise null
     */
    public String onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                crop(uriOf(cameraFile));
                break;
            case REQUEST_GALLERY:
                if (data != null && data.getData() != null) crop(data.getData());
                break;
            case REQUEST_CROP:
                return cropFile.getAbsolutePath();
        }
        return null;
    }

    private void crop(Uri source) {
        cropFile = newFile("crop_");
        Uri output = uriOf(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    private File newFile(String prefix) {
        return new File(activity.getCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
    }

    private Uri uriOf(File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }
}
