// Stand-in for the Zebra legacy Android printer API: a printer on an open connection.
package com.zebra.android.printer;

import com.zebra.android.comm.ZebraPrinterConnectionException;
import com.zebra.sdk.printer.ZebraPrinter;

public class ConnectedPrinter {

    protected final ZebraPrinter printer;

    public ConnectedPrinter(ZebraPrinter printer) {
        this.printer = printer;
    }

    protected ConnectedPrinter open(ZebraPrinter printer) throws ZebraPrinterConnectionException {
        return new ConnectedPrinter(printer);
    }
}
