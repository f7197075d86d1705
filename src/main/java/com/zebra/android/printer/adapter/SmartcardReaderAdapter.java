/*
 * Adapts the SDK smartcard reader to the library's SmartcardReader2 interface. It reads the ATR,
 * sends APDU commands given as strings and closes the reader, and it rethrows connection failures
 * as ZebraPrinterConnectionException.
 */
package com.zebra.android.printer.adapter;

import com.zebra.android.comm.ZebraPrinterConnectionException;
import com.zebra.android.printer.SmartcardReader2;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.SmartcardReader;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.internal.SmartcardReaderImpl;

public class SmartcardReaderAdapter implements SmartcardReader2 {

    private SmartcardReader smartcardReader;

    public SmartcardReaderAdapter(ZebraPrinter printer) {
        // As in MagCardReaderAdapter, the inner reader exists only for CPCL printers. Otherwise it
        // stays null, and every method here would throw NullPointerException.
        if (printer.getPrinterControlLanguage() == PrinterLanguage.CPCL) {
            smartcardReader = new SmartcardReaderImpl(printer);
        }
    }

    @Override
    public byte[] getAtr() throws ZebraPrinterConnectionException {
        try {
            return smartcardReader.getATR();
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public byte[] transmitCommand(String apduCommand) throws ZebraPrinterConnectionException {
        try {
            // The APDU goes in as a string, and the card's response comes back from doCommand as
            // raw bytes.
            return smartcardReader.doCommand(apduCommand);
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getLocalizedMessage());
        }
    }

    @Override
    public void closeReader() throws ZebraPrinterConnectionException {
        try {
            smartcardReader.close();
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getLocalizedMessage());
        }
    }
}
