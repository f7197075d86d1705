package com.iss.ua.common.component.imagecachev2.uil.core.assist;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 单张图片加载的监听：ImageCacheManager.loadImage 回调开始 a(uri, view)、完成 a(uri, view, bitmap)、失败 a(uri, view, reason)。
 */
public interface c {
    void a(String imageUri, View view);

    void a(String imageUri, View view, int value);

    void a(String imageUri, View view, Bitmap bitmap);

    void a(String imageUri, View view, FailReason failReason);

    void b(String imageUri, View view);

    void c(String imageUri, View view);

    boolean a();
}
