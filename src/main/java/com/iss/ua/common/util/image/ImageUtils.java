/*
 * Decodes images from assets or from local paths. The sampled decode chooses the largest
 * power-of-two step that still keeps both sides at or above the requested size.
 */
package com.iss.ua.common.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * 读取 assets 中的图片，读取失败时为 null
     */
    public static Bitmap getImageFromAssets(Context context, String fileName) {
        // The stream is closed in every case. An IOException from opening gives null, and
        // decodeStream itself may also return null for unreadable data.
        try (InputStream in = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 按目标尺寸缩小采样解码本地图片，避免整图载入内存
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image size, with no pixels allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For example, a 4000x3000 file with a 1000x700 request gives a sample size of 2, since
        // 2000x1500 fits. It doubles to 4, since 1000x750 still fits. The next step, 500x375, is
        // too small, so decoding uses 4, about 1000x750.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
