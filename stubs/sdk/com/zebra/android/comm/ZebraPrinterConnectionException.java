// Stand-in for the Zebra legacy Android printer API: a failed printer connection.
package com.zebra.android.comm;

public class ZebraPrinterConnectionException extends Exception {

    public ZebraPrinterConnectionException(String message) {
        super(message);
    }
}
