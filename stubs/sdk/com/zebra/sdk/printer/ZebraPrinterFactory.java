// Stand-in for the Zebra printer SDK: gives the ZPL printer on an open connection.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

public class ZebraPrinterFactory {

    public static ZebraPrinter getInstance(Connection connection)
            throws ConnectionException, ZebraPrinterLanguageUnknownException {
        if (!connection.isConnected()) {
            throw new ConnectionException("connection is not open");
        }
        return new ZplPrinter(connection);
    }

    /**
     * The stand-in printer has no richer status interface, so this gives null, as for any printer
     * without one.
     */
    public static ZebraPrinterLinkOs createLinkOsPrinter(ZebraPrinter printer) {
        return null;
    }
}
