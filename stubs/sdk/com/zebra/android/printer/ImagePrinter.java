// Stand-in for the Zebra legacy Android printer API: image printing.
package com.zebra.android.printer;

import android.graphics.Bitmap;

import com.zebra.android.comm.ZebraPrinterConnectionException;

public interface ImagePrinter {

    void printBitmap(Bitmap bitmap, int x, int y, int maxWidth, int maxHeight, boolean insideFormat)
            throws ZebraPrinterConnectionException;

    void printImageFile(String printerFileName, int x, int y) throws ZebraPrinterConnectionException;

    void printImageFileAt(String printerFileName, int x, int y, int maxWidth, int maxHeight, boolean insideFormat)
            throws ZebraPrinterConnectionException;

    void storeImage(String fileName, Bitmap bitmap, int width, int height)
            throws ZebraPrinterConnectionException, ZebraIllegalArgumentException;
}
