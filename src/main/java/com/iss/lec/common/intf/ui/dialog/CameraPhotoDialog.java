package com.iss.lec.common.intf.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.iss.lec.common.intf.ui.ImageCompressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo source sheet that builds the camera or gallery intent and hands it to launchIntent (the
 * screen starts it, after asking for the permission); onActivityResultPath then turns the result
 * into a local file path.
 */
public abstract class CameraPhotoDialog extends PhotoSelectorDialog {
    /**
     * Where the camera writes; static so a screen rebuilt while the camera was open still finds it.
     */
    private static String cameraPhotoPath;

    private final Context context;

    public CameraPhotoDialog(Context context) {
        super(context);
        this.context = context;
    }

    public abstract void launchIntent(Intent intent, int requestCode);

    @Override
    public void onPhotoSelected(int requestCode) {
        dismissWithAnimation();
        Intent intent;
        if (requestCode == REQUEST_CAMERA) {
            File photo = new File(cacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            cameraPhotoPath = photo.getPath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        launchIntent(intent, requestCode);
    }

    public String onActivityResultPath(int requestCode, int resultCode, Intent data) {
        return onActivityResultPath(requestCode, resultCode, data, false);
    }

    /**
     * The picked or taken photo's path, its compressed copy when compress is set; null when the
     * result is not a photo from this sheet.
     */
    public String onActivityResultPath(int requestCode, int resultCode, Intent data, boolean compress) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            path = cameraPhotoPath;
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            path = copyPicked(data.getData());
        }
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return compress ? ImageCompressor.getCompressedImagePath(context, path) : path;
    }

    /**
     * The gallery hands a content uri that only its grant lets us read: the photo is copied into
     * the cache folder.
     */
    private String copyPicked(Uri uri) {
        File copy = new File(cacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
                out.close();
            }
            return copy.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    private File cacheDir() {
        return context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
    }
}
