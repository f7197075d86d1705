// Stand-in for the Zebra printer SDK's Bluetooth connection: whatever the MAC, it opens the sink named by system property "printer.sink" (a file path, appended to, or "tcp:PORT" for 127.0.0.1:PORT) and the ZPL bytes go there.
package com.zebra.sdk.comm;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Unlike the SDK class, which opens an insecure Bluetooth link to the device at the given MAC
 * address, this stub never uses the address except in its error messages.
 */
public class BluetoothConnectionInsecure implements Connection {

    private static final String SINK = "printer.sink";

    private final String macAddress;
    private OutputStream out;

    public BluetoothConnectionInsecure(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public void open() throws ConnectionException {
        String sink = System.getProperty(SINK);
        if (sink == null) {
            throw new ConnectionException("no printer at " + macAddress + ": system property " + SINK + " is not set");
        }
        try {
            out = sink.startsWith("tcp:")
                    ? new Socket("127.0.0.1", Integer.parseInt(sink.substring(4))).getOutputStream()
                    : new FileOutputStream(sink, true);
        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
    }

    @Override
    public void close() throws ConnectionException {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                throw new ConnectionException(e.getMessage());
            } finally {
                out = null;
            }
        }
    }

    @Override
    public boolean isConnected() {
        return out != null;
    }

    @Override
    public void write(byte[] data) throws ConnectionException {
        if (out == null) {
            throw new ConnectionException("connection to " + macAddress + " is not open");
        }
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            throw new ConnectionException(e.getMessage());
        }
    }
}
