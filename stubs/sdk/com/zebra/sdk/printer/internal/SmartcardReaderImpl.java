// Stand-in for the Zebra printer SDK: smart card reader of a printer; the stand-in connection only sends, so no card answer comes back.
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.SmartcardReader;
import com.zebra.sdk.printer.ZebraPrinter;

public class SmartcardReaderImpl implements SmartcardReader {

    public SmartcardReaderImpl(ZebraPrinter printer) {
    }

    @Override
    public byte[] getATR() throws ConnectionException {
        throw new ConnectionException("card reading needs an answer from the printer; this connection only sends");
    }

    @Override
    public byte[] doCommand(String apdu) throws ConnectionException {
        throw new ConnectionException("card commands need an answer from the printer; this connection only sends");
    }

    /** Nothing was opened on the card, so there is nothing to close. */
    @Override
    public void close() {
    }
}
