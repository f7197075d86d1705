// Stand-in for the Zebra legacy Android printer API: printer control commands.
package com.zebra.android.printer;

import com.zebra.android.comm.ZebraPrinterConnectionException;

public interface PrinterControl {

    void calibrate() throws ZebraPrinterConnectionException;

    void sendCommand(String command) throws ZebraPrinterConnectionException;

    void restoreDefaults() throws ZebraPrinterConnectionException;

    void printConfigurationLabel() throws ZebraPrinterConnectionException;

    void reset() throws ZebraPrinterConnectionException;
}
