package com.iss.lec.bluetoothprint.biz.entity;

import android.bluetooth.BluetoothDevice;

import com.epson.isv.eprinterdriver.Common.EpsPrinter;

import java.io.Serializable;

/**
 * 描述：蓝牙打印设备信息
 */
public class PrintDevice implements Serializable {
    //@formatter:off
    //Epson 打印机实体
    public EpsPrinter epsPrinter;
    //蓝牙设备
    public BluetoothDevice blueToothDevice;

    //@formatter:on
}
