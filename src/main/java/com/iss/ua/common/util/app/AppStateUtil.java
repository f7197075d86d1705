/*
 * Fills a RunningAppProcessInfo for this process via getMyMemoryState and reports whether its
 * importance is exactly the foreground level.
 */
package com.iss.ua.common.util.app;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 应用前后台状态
 */
public class AppStateUtil {

    /**
     * 应用当前是否在前台
     */
    public static boolean check(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
