/*
 * Receives the progress of a single image load. ImageCacheManager.loadImage calls onLoadingStarted
 * on the caller's thread. It then calls either onLoadingComplete or onLoadingFailed on the main
 * thread, always with a null view.
 */
package com.iss.ua.common.component.imagecachev2.uil.core.assist;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 单张图片加载的监听：ImageCacheManager.loadImage 回调开始 onLoadingStarted、完成 onLoadingComplete、失败 onLoadingFailed。
 */
public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void a(String imageUri, View view, int value);

    void onLoadingComplete(String imageUri, View view, Bitmap bitmap);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void b(String imageUri, View view);

    void c(String imageUri, View view);

    boolean a();
}
