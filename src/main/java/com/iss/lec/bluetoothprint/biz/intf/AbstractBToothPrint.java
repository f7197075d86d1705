/*
 * Builds one goods label from primitives that each printer implementation supplies. printGoodsSign
 * prints the text block, then the template's logo bitmap, then calls cutPaper and returns its
 * result. The text block starts with printEmptyText, prints five lines formatted from string
 * resources and an optional remark line, and ends with the order number as a barcode. An exception
 * from any primitive stops the label at that point and reaches the caller.
 */
package com.iss.lec.bluetoothprint.biz.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bralarex.sdk.barcodeprinter.BarcodePrinterGeneralException;
import com.bralarex.sdk.barcodeprinter.BarcodePrinterIllegalArgumentException;
import com.iss.lec.bluetoothprint.R;
import com.iss.lec.bluetoothprint.biz.entity.GoodsPrintTemp;
import com.zebra.sdk.comm.ConnectionException;

import java.io.UnsupportedEncodingException;

/**
 * 货物标签模板：两种打印机共用的标签内容。
 * The label parts are declared with the exceptions of both printer SDKs, so an implementation's
 * printGoodsSign can name them.
 */
public abstract class AbstractBToothPrint implements IBToothPrintInf {

    /**
     * Read here only to format the label lines from string resources; it is protected, so
     * subclasses can reach it too.
     */
    protected Context ctx;

    public AbstractBToothPrint(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public abstract boolean printText(String msg) throws BarcodePrinterGeneralException,
            BarcodePrinterIllegalArgumentException, UnsupportedEncodingException;

    @Override
    public abstract boolean printBarCode(String codeStr) throws BarcodePrinterGeneralException,
            BarcodePrinterIllegalArgumentException, UnsupportedEncodingException;

    @Override
    public abstract boolean printBitmap(Bitmap bitmap) throws BarcodePrinterGeneralException,
            BarcodePrinterIllegalArgumentException, ConnectionException;

    @Override
    public abstract boolean cutPaper() throws ConnectionException;

    /**
     * 打印货物标签：文字，logo，然后切纸送出。
     */
    @Override
    public boolean printGoodsSign(GoodsPrintTemp temp, boolean withRemarks) throws BarcodePrinterGeneralException,
            BarcodePrinterIllegalArgumentException, ConnectionException, UnsupportedEncodingException {
        // The booleans returned by the text, barcode and bitmap calls are not checked; only
        // cutPaper's result reaches the caller.
        doPrintTextInfos(temp, withRemarks);
        printBitmap(temp.printLogo);
        return cutPaper();
    }

    /**
     * 标签文字，一行一项：线路、发货人、收货人、货物、件号与日期、备注（withRemarks 且有备注时），
     * 最后在末行下方印订单号条码（扫码即打开该订单）。
     */
    protected void doPrintTextInfos(GoodsPrintTemp temp, boolean withRemarks) throws BarcodePrinterGeneralException,
            BarcodePrinterIllegalArgumentException, UnsupportedEncodingException {
        printEmptyText();
        printText(ctx.getString(R.string.print_label_route, temp.startAddr, temp.endAddr));
        printText(ctx.getString(R.string.print_label_shipper, temp.linker, temp.linkerTel));
        printText(ctx.getString(R.string.print_label_receiver, temp.receiverLinker, temp.receiverTel));
        printText(ctx.getString(R.string.print_label_goods, temp.name));
        printText(ctx.getString(R.string.print_label_piece, temp.startIndex, temp.totalCount, temp.dateStr));
        // TextUtils.isEmpty is true for both null and "", so a missing remark is skipped even when
        // withRemarks is set.
        if (withRemarks && !TextUtils.isEmpty(temp.remark)) {
            printText(ctx.getString(R.string.print_label_remark, temp.remark));
        }
        // The barcode closes the text block, so in printGoodsSign the logo is printed after it.
        printBarCode(temp.orderNo);
    }
}
