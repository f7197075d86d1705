// Stand-in for the Zebra legacy Android printer API: a printer's magnetic card reader.
package com.zebra.android.printer;

import com.zebra.android.comm.ZebraPrinterConnectionException;

public interface MagneticCardReader {

    String[] readCards(int timeout) throws ZebraPrinterConnectionException;
}
