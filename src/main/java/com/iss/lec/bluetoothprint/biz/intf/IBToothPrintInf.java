/*
 * Declares what a label printer offers: connecting by device address, disconnecting and status
 * queries. It also declares the label primitives, and printGoodsSign, which combines them into a
 * whole goods label. Every method except getIsConnection and printEmptyText may throw any
 * Exception, so callers have to handle failures generically.
 */
package com.iss.lec.bluetoothprint.biz.intf;

import android.graphics.Bitmap;

import com.iss.lec.bluetoothprint.biz.entity.GoodsPrintTemp;

/**
 * 蓝牙标签打印机：连接、状态，以及一张货物标签的各部分。
 */
public interface IBToothPrintInf {

    boolean connectionDevice(String deviceAddress) throws Exception;

    void disConnection() throws Exception;

    boolean getIsConnection();

    String getPrintStatus() throws Exception;

    /**
     * 打印一张货物标签；withRemarks 时加印备注。
     */
    boolean printGoodsSign(GoodsPrintTemp temp, boolean withRemarks) throws Exception;

    boolean printText(String msg) throws Exception;

    /**
     * 开始一张新标签，从第一行打起。
     */
    boolean printEmptyText();

    boolean printBarCode(String codeStr) throws Exception;

    boolean printQrCode(String qrCodeStr) throws Exception;

    boolean printBitmap(Bitmap bitmap) throws Exception;

    /**
     * 结束并送出当前标签。
     */
    boolean cutPaper() throws Exception;
}
