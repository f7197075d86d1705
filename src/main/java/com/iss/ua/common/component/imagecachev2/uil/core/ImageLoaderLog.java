/*
 * Holds the log tag shared by the image-loading classes.
 */
package com.iss.ua.common.component.imagecachev2.uil.core;

/**
 * 图片加载模块的日志标签
 */
public class ImageLoaderLog {
    public static final String TAG = "ImageLoader";
}
