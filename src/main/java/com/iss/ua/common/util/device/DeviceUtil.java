/*
 * Reads identifying facts from the platform: ANDROID_ID from the secure settings, plus the OS
 * release name and model from Build.
 */
package com.iss.ua.common.util.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息工具
 */
public class DeviceUtil {

    /**
     * 设备唯一标识（ANDROID_ID）
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
