/*
 * Stores one version name in private shared preferences and compares a server-reported version
 * against it. saveVersionName writes the value that isSameVersion later reads.
 */
package com.iss.lec.modules.version.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 本地版本存储器
 */
public class VersionStore {
    private static final String PREFS_NAME = "versionName";

    private static final String KEY_VERSION_NAME = "versionNameKey";

    /**
     * 判断是否为同一版本
     */
    public static boolean isSameVersion(Context context, String serverVersion) {
        SharedPreferences settings  = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        String localVersion = settings.getString(KEY_VERSION_NAME, null);

        // Returns false if either value is missing, so before any save every check reports a
        // different version.
        return serverVersion != null && localVersion != null && serverVersion.equals(localVersion);
    }

    /**
     * 保存版本名
     */
    public static void saveVersionName(Context context, String versionName) {
        // A null or empty name is ignored, and any earlier saved value stays.
        if (!TextUtils.isEmpty(versionName)) {
            SharedPreferences settings  = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = settings.edit();
            editor.putString(KEY_VERSION_NAME, versionName).commit();
        }
    }
}
