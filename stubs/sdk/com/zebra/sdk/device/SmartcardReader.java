// Stand-in for the Zebra printer SDK: a printer's smart card reader.
package com.zebra.sdk.device;

import com.zebra.sdk.comm.ConnectionException;

public interface SmartcardReader {

    byte[] getATR() throws ConnectionException;

    byte[] doCommand(String apdu) throws ConnectionException;

    void close() throws ConnectionException;
}
