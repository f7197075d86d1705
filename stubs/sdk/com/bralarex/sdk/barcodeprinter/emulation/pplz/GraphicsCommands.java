// Stand-in for the Bralarex barcode-printer SDK: PPLZ graphic commands (store a bitmap in printer memory, recall it onto the label).
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

import android.graphics.Bitmap;

import com.bralarex.sdk.barcodeprinter.util.ValueHolder;

public class GraphicsCommands extends PPLZCommands {

    public GraphicsCommands(PPLZEmulation emulation) {
        super(emulation);
    }

    /**
     * Stores the bitmap, one bit a pixel, as graphic name in storage.
     */
    public void a(Bitmap bitmap, PPLZStorage storage, String name) {
        ValueHolder<Integer> width = new ValueHolder<Integer>(0);
        ValueHolder<Integer> height = new ValueHolder<Integer>(0);
        ValueHolder<byte[]> bits = new ValueHolder<byte[]>(null);
        ValueHolder<byte[]> hex = new ValueHolder<byte[]>(null);
        if (PPLZUtils.bitmapToBytes(bitmap, width, height, bits) && PPLZUtils.toHexBytes(bits.value, hex)) {
            add(String.format("~DG%c:%s.GRF,%d,%d,", (char) storage.getValue(), name, bits.value.length,
                    PPLZUtils.bytesPerRow(width.value, 1, 1)));
            add(hex.value);
        }
    }

    /**
     * Prints stored graphic name at (x, y), magnified scaleX by scaleY.
     */
    public void a(int x, int y, PPLZStorage storage, String name, int scaleX, int scaleY) {
        add(String.format("^FO%d,%d^XG%c:%s.GRF,%d,%d^FS", x, y, (char) storage.getValue(), name, scaleX, scaleY));
    }
}
