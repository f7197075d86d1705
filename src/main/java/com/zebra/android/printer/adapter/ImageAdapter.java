/*
 * Implements ImagePrinter over a ZebraPrinter. Android Bitmaps are wrapped in ZebraImageAndroid
 * before they are printed or stored, while image files already on the printer are printed by name.
 * Every method translates SDK failures into this library's exception types and passes on only the
 * localized message.
 */
package com.zebra.android.printer.adapter;

import android.graphics.Bitmap;

import com.zebra.android.comm.ZebraPrinterConnectionException;
import com.zebra.android.printer.ImagePrinter;
import com.zebra.android.printer.ZebraIllegalArgumentException;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;
import com.zebra.sdk.printer.ZebraPrinter;

import java.io.IOException;

public class ImageAdapter implements ImagePrinter {

    private ZebraPrinter printer;

    public ImageAdapter(ZebraPrinter printer) {
        this.printer = printer;
    }

    @Override
    public void printBitmap(Bitmap bitmap, int x, int y, int maxWidth, int maxHeight, boolean insideFormat) throws ZebraPrinterConnectionException {
        try {
            // x and y place the image. maxWidth, maxHeight and insideFormat go unchanged to the
            // SDK call, which decides how they are applied.
            printer.printImage(new ZebraImageAndroid(bitmap), x, y, maxWidth, maxHeight, insideFormat);
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void printImageFile(String printerFileName, int x, int y) throws ZebraPrinterConnectionException {
        try {
            printer.printImage(printerFileName, x, y);
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getLocalizedMessage());
        } catch (IOException e) {
            throw new ZebraPrinterConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void printImageFileAt(String printerFileName, int x, int y, int maxWidth, int maxHeight, boolean insideFormat) throws ZebraPrinterConnectionException {
        try {
            // Same as printImageFile, but it also passes the size limits and the insideFormat flag
            // used by printBitmap.
            printer.printImage(printerFileName, x, y, maxWidth, maxHeight, insideFormat);
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getLocalizedMessage());
        } catch (IOException e) {
            throw new ZebraPrinterConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void storeImage(String fileName, Bitmap bitmap, int width, int height) throws ZebraPrinterConnectionException, ZebraIllegalArgumentException {
        try {
            // Stores the wrapped bitmap on the printer under fileName at the given width and
            // height. An SDK illegal-argument error is mapped to the library exception of the same
            // simple name.
            printer.storeImage(fileName, new ZebraImageAndroid(bitmap), width, height);
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getLocalizedMessage());
        } catch (com.zebra.sdk.device.ZebraIllegalArgumentException e) {
            throw new ZebraIllegalArgumentException(e.getLocalizedMessage());
        }
    }
}
