// Stand-in for the Zebra legacy Android printer API: a printer's smart card reader.
package com.zebra.android.printer;

import com.zebra.android.comm.ZebraPrinterConnectionException;

public interface SmartcardReader2 {

    byte[] getAtr() throws ZebraPrinterConnectionException;

    byte[] transmitCommand(String apduCommand) throws ZebraPrinterConnectionException;

    void closeReader() throws ZebraPrinterConnectionException;
}
