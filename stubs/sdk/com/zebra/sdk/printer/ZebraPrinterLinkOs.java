// Stand-in for the Zebra printer SDK: a printer with the richer status interface.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;

public interface ZebraPrinterLinkOs extends ZebraPrinter {

    PrinterStatus getCurrentStatus() throws ConnectionException;
}
