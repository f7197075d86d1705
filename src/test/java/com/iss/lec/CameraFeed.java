// Stand-in for the device camera: its preview shows the image file that system property camera.image names, upright and centred before the portrait screen (no image: it sees nothing).
package com.iss.lec;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

@Implements(Camera.class)
public class CameraFeed extends ShadowCamera {

    /** As on a device, a preview's surface is created once its view is in a window. */
    @Implements(SurfaceView.class)
    public static class Preview extends ShadowSurfaceView {
        @Implementation
        @Override
        protected void onAttachedToWindow() {
            for (SurfaceHolder.Callback callback : getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(getFakeSurfaceHolder());
            }
        }
    }

    /** The next frame comes to the callback from the main looper, as the camera's frames come to the thread that opened it. */
    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        String image = System.getProperty("camera.image");
        if (callback != null && image != null) {
            new Handler(Looper.getMainLooper()).post(() -> invokePreviewCallback(frame(new File(image))));
        }
    }

    /** An NV21 frame of the preview size; the sensor lies across the portrait screen, so the image is turned a quarter left. */
    private byte[] frame(File file) {
        Camera.Size size = getParameters().getPreviewSize();
        BufferedImage image;
        try {
            image = ImageIO.read(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        int left = (size.height - image.getWidth()) / 2;
        int top = (size.width - image.getHeight()) / 2;
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int ix = size.height - 1 - y - left;
                int iy = x - top;
                int rgb = ix >= 0 && iy >= 0 && ix < image.getWidth() && iy < image.getHeight() ? image.getRGB(ix, iy) : -1;
                frame[x + y * size.width] = (byte) (((rgb >> 16 & 0xFF) + 2 * (rgb >> 8 & 0xFF) + (rgb & 0xFF)) / 4);
            }
        }
        return frame;
    }
}
