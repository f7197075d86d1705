/*
 * Reads the app's own version name from the package manager for this package, returning null if
 * the package lookup fails.
 */
package com.iss.ua.common.util.app;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息工具
 */
public class AppInfoUtil {

    /**
     * 当前应用的版本名，取不到时为 null
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
