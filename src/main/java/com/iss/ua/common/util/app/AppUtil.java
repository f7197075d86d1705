/*
 * Turns off push delivery through the push SDK's PushManager for this device.
 */
package com.iss.ua.common.util.app;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * 应用状态工具
 */
public class AppUtil {

    /**
     * 退出登录时清除用户状态：停止向本机推送该用户的消息
     */
    public static void clearUserState(Context context) {
        PushManager.getInstance().turnOffPush(context);
    }
}
