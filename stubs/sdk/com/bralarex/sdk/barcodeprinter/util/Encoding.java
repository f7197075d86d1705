// Stand-in for the Bralarex barcode-printer SDK: text encodings for printer data.
package com.bralarex.sdk.barcodeprinter.util;

import java.io.UnsupportedEncodingException;

public enum Encoding {
    UTF_8("UTF-8");

    private final String charsetName;

    Encoding(String charsetName) {
        this.charsetName = charsetName;
    }

    public byte[] getBytes(String text) throws UnsupportedEncodingException {
        return text.getBytes(charsetName);
    }
}
