/*
 * Gives callers a public connect method that passes a ZebraPrinter to the open method inherited
 * from ConnectedPrinter and returns its result.
 */
package com.zebra.android.printer.adapter;

import com.zebra.android.comm.ZebraPrinterConnectionException;
import com.zebra.android.printer.ConnectedPrinter;
import com.zebra.sdk.printer.ZebraPrinter;

public class ConnectedPrinterFactory extends ConnectedPrinter {
    public ConnectedPrinterFactory() {
        super(null);
    }

    public ConnectedPrinter connect(ZebraPrinter printer) throws ZebraPrinterConnectionException {
        return super.open(printer);
    }
}
