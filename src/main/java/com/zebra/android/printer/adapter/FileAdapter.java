/*
 * Implements FileOperations by forwarding each call to the wrapped ZebraPrinter and translating
 * SDK exceptions into this library's types. A connection failure becomes a
 * ZebraPrinterConnectionException built from the message text only, so the SDK exception is not
 * attached as a cause. An SDK illegal-argument error becomes the library's
 * ZebraIllegalArgumentException, built from the localized message.
 */
package com.zebra.android.printer.adapter;

import com.zebra.android.comm.ZebraPrinterConnectionException;
import com.zebra.android.printer.FileOperations;
import com.zebra.android.printer.ZebraIllegalArgumentException;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.ZebraPrinter;

public class FileAdapter implements FileOperations {

    private ZebraPrinter printer;

    public FileAdapter(ZebraPrinter printer) {
        this.printer = printer;
    }

    @Override
    public void sendFile(String fileName) throws ZebraPrinterConnectionException {
        try {
            printer.sendFileContents(fileName);
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getMessage());
        }
    }

    @Override
    public String[] listFileNames() throws ZebraPrinterConnectionException, ZebraIllegalArgumentException {
        try {
            return printer.retrieveFileNames();
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getMessage());
        } catch (com.zebra.sdk.device.ZebraIllegalArgumentException e) {
            throw new ZebraIllegalArgumentException(e.getLocalizedMessage());
        }
    }

    @Override
    public String[] listFileNamesMatching(String[] wildcards) throws ZebraPrinterConnectionException, ZebraIllegalArgumentException {
        try {
            // Same translation as listFileNames, except that the printer filters the names against
            // the given wildcard patterns.
            return printer.retrieveFileNames(wildcards);
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getMessage());
        } catch (com.zebra.sdk.device.ZebraIllegalArgumentException e) {
            throw new ZebraIllegalArgumentException(e.getLocalizedMessage());
        }
    }
}
