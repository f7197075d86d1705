/*
 * Adapts the SDK magnetic card reader to the library's MagneticCardReader interface and rethrows
 * connection failures as ZebraPrinterConnectionException.
 */
package com.zebra.android.printer.adapter;

import com.zebra.android.comm.ZebraPrinterConnectionException;
import com.zebra.android.printer.MagneticCardReader;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.MagCardReader;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.internal.MagCardReaderImpl;

public class MagCardReaderAdapter implements MagneticCardReader {

    private MagCardReader magCardReader;

    public MagCardReaderAdapter(ZebraPrinter printer) {
        // The reader is created only for CPCL printers. For any other language the field stays
        // null, and readCards would then throw NullPointerException.
        if (printer.getPrinterControlLanguage() == PrinterLanguage.CPCL) {
            magCardReader = new MagCardReaderImpl(printer);
        }
    }

    @Override
    public String[] readCards(int timeout) throws ZebraPrinterConnectionException {
        try {
            // The timeout is forwarded unchanged, and the returned array comes straight from the
            // SDK read.
            return magCardReader.read(timeout);
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getLocalizedMessage());
        }
    }
}
