/*
 * Resolves files by name inside the app's internal cache directory. getFile only builds the path
 * and creates nothing on disk.
 */
package com.iss.ua.common.util.file;

import android.content.Context;

import java.io.File;

/**
 * 应用文件工具
 */
public class FileUtils {

    /**
     * 应用的文件缓存目录
     */
    public static File getFileCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * 文件缓存目录下名为 name 的文件
     */
    public static File getFile(Context context, String name) {
        return new File(getFileCacheDir(context), name);
    }
}
