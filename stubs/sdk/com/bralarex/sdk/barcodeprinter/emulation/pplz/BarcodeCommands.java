// Stand-in for the Bralarex barcode-printer SDK: PPLZ barcode commands, and the flush that sends the collected commands to the printer's connection.
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

import com.bralarex.sdk.barcodeprinter.connection.ActivityConnection;

import java.util.ArrayList;
import java.util.List;

public class BarcodeCommands extends PPLZCommands {

    public BarcodeCommands(PPLZEmulation emulation) {
        super(emulation);
    }

    /**
     * A linear barcode at (x, y), height dots high, with bars moduleWidth dots wide. Its
     * interpretation line uses a textWidth x textHeight font; the flags are the symbology's
     * yes/no options in command order.
     */
    public void a(int x, int y, PPLZOrient orient, int textWidth, int textHeight, int height, PPLZBarCodeType type,
                  int moduleWidth, byte[] data, char flag1, char flag2, char flag3, char flag4, char flag5) {
        char o = (char) orient.getValue();
        add(String.format("^FO%d,%d^A0%c,%d,%d^BY%d^B%c%c,%d,%c,%c,%c,%c,%c^FD", x, y, o, textHeight, textWidth,
                moduleWidth, (char) type.getValue(), o, height, flag1, flag2, flag3, flag4, flag5));
        add(data);
        add("^FS");
    }

    /**
     * A QR code at (x, y).
     */
    public void a(int x, int y, PPLZQRCodeModel model, int magnification, PPLZQRCodeErrCorrect errCorrect,
                  byte[] data, int mask) {
        add(String.format("^FO%d,%d^BQN,%c,%d,%c,%d^FD%cA,", x, y, (char) model.getValue(), magnification,
                (char) errCorrect.getValue(), mask, (char) errCorrect.getValue()));
        add(data);
        add("^FS");
    }

    public void flush() {
        ActivityConnection<?> connection = emulation.getPrinter().getConnection();
        List<byte[]> pending = new ArrayList<byte[]>(emulation.buffers);
        emulation.buffers.clear();
        for (byte[] data : pending) {
            connection.write(data);
        }
    }
}
