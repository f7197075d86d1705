/*
 * Picks the printer implementation from the Bluetooth device name. A name containing bralarex in
 * any letter case gets BralarexBTPintImpl; any other name, or null, gets BangMaBTPintImpl.
 */
package com.iss.lec.bluetoothprint.biz.intf;

import android.content.Context;

import com.iss.lec.bluetoothprint.biz.impl.BangMaBTPintImpl;
import com.iss.lec.bluetoothprint.biz.impl.BralarexBTPintImpl;

import java.util.Locale;

/**
 * 按蓝牙设备名选择打印实现：名称含 "bralarex" 的用 PPLZ 实现，其余打印机用 ZPL 实现。
 */
public class BToothPrintFactory {

    private static final String BRALAREX_NAME = "bralarex";

    public static IBToothPrintInf createPrintProcessor(String deviceName, Context context) {
        if (deviceName != null && deviceName.toLowerCase(Locale.ROOT).contains(BRALAREX_NAME)) {
            return new BralarexBTPintImpl(context);
        }
        return new BangMaBTPintImpl(context);
    }
}
