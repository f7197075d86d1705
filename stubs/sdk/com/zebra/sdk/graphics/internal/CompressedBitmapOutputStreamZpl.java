// Stand-in for the Zebra printer SDK: writes bitmap bytes as ZPL graphic data, uppercase ASCII hex (uncompressed, which ^GFA and ~DG also take).
package com.zebra.sdk.graphics.internal;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CompressedBitmapOutputStreamZpl extends FilterOutputStream {

    private static final byte[] HEX = "0123456789ABCDEF".getBytes();

    public CompressedBitmapOutputStreamZpl(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(HEX[(b >> 4) & 0x0F]);
        out.write(HEX[b & 0x0F]);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        byte[] hex = new byte[length * 2];
        for (int i = 0; i < length; i++) {
            hex[i * 2] = HEX[(data[offset + i] >> 4) & 0x0F];
            hex[i * 2 + 1] = HEX[data[offset + i] & 0x0F];
        }
        out.write(hex);
    }
}
