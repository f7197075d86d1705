// Stand-in for the Zebra printer SDK: a printer's magnetic card reader.
package com.zebra.sdk.device;

import com.zebra.sdk.comm.ConnectionException;

public interface MagCardReader {

    String[] read(int timeout) throws ConnectionException;
}
