/*
 * Initialises the EPrintManager singleton with the given context in one static call.
 */
package com.iss.lec.bluetoothprint.biz.intf;

import android.content.Context;

import com.epson.isv.eprinterdriver.Ctrl.EPrintManager;

/**
 * 爱普生 Wifi 打印驱动初始化：驱动的回调交给应用的主线程。
 */
public class EPSWifiPrintConfig {

    public static void initEPS(Context context) {
        EPrintManager.instance().init(context);
    }
}
