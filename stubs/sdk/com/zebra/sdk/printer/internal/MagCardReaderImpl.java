// Stand-in for the Zebra printer SDK: magnetic card reader of a printer; the stand-in connection only sends, so no card data comes back.
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.MagCardReader;
import com.zebra.sdk.printer.ZebraPrinter;

public class MagCardReaderImpl implements MagCardReader {

    public MagCardReaderImpl(ZebraPrinter printer) {
    }

    @Override
    public String[] read(int timeout) throws ConnectionException {
        throw new ConnectionException("card reading needs an answer from the printer; this connection only sends");
    }
}
