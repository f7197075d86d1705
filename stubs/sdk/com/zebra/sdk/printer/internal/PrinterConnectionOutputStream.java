// Stand-in for the Zebra printer SDK: an OutputStream onto a printer connection; closing it leaves the connection open.
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class PrinterConnectionOutputStream extends OutputStream {

    private final Connection connection;

    public PrinterConnectionOutputStream(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        try {
            connection.write(Arrays.copyOfRange(data, offset, offset + length));
        } catch (ConnectionException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
