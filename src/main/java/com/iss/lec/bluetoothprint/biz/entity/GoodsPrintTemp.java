package com.iss.lec.bluetoothprint.biz.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Label data for one goods print. printLogo is handed to printBitmap after the text is sent.
 */
public class GoodsPrintTemp implements Serializable {

    //@formatter:off
    public String name;
    public String linker;
    public String startAddr;
    public String receiverLinker;
    public String  endAddr;
    public String linkerTel;
    public String receiverTel;
    public String remark;
    public String  orderNo;
    //运单日期
    public String dateStr;

    /**
     * The Bralarex printBitmap recycles this bitmap, so it cannot be drawn again after printing.
     */
    public Bitmap printLogo;
    public Integer  startIndex;
    public Integer totalCount;
    //@formatter:on
}
