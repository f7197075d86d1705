/*
 * Reacts to screen-on broadcasts by asking the order-tracking controller to make sure its upload
 * service is running; every other action is ignored.
 */
package com.iss.lec.common.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iss.lec.common.services.OrderTrackingController;
import com.iss.ua.common.util.log.Logger;

/**
 * 动态注册广播，用于接收设备屏幕状态.
 */
public class DynamicRegisterBR extends BroadcastReceiver {
    private static final String TAG = DynamicRegisterBR.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Logger.info(TAG, new String[]{"屏幕亮起，检测服务是否还活着，更加需要启动"});
            // The application context outlives this short onReceive call, so it is the context the
            // controller receives.
            OrderTrackingController.getInstance().ensureUploadServiceStarted(context.getApplicationContext());
        }
    }
}
