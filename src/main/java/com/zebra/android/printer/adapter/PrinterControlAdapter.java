/*
 * Implements PrinterControl by forwarding each control action unchanged to the wrapped
 * ZebraPrinter, with one SDK call per method and no state beyond that printer. Each method catches
 * the SDK ConnectionException and rethrows a ZebraPrinterConnectionException that carries only the
 * localized message, so the original exception is not chained as a cause.
 */
package com.zebra.android.printer.adapter;

import com.zebra.android.comm.ZebraPrinterConnectionException;
import com.zebra.android.printer.PrinterControl;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.ZebraPrinter;

public class PrinterControlAdapter implements PrinterControl {

    /**
     * Set once in the constructor. PrinterApiImpl passes the same printer to its other adapters.
     */
    private ZebraPrinter printer;

    public PrinterControlAdapter(ZebraPrinter printer) {
        this.printer = printer;
    }

    @Override
    public void calibrate() throws ZebraPrinterConnectionException {
        try {
            printer.calibrate();
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void sendCommand(String command) throws ZebraPrinterConnectionException {
        try {
            // The command string is passed through as given, with no validation and nothing
            // appended.
            printer.sendCommand(command);
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void restoreDefaults() throws ZebraPrinterConnectionException {
        try {
            printer.restoreDefaults();
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void printConfigurationLabel() throws ZebraPrinterConnectionException {
        try {
            printer.printConfigurationLabel();
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void reset() throws ZebraPrinterConnectionException {
        try {
            printer.reset();
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getLocalizedMessage());
        }
    }
}
