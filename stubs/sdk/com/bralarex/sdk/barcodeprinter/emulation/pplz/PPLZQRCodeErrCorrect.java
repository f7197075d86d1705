// Stand-in for the Bralarex barcode-printer SDK: QR error-correction level; the value is its PPLZ letter.
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

public enum PPLZQRCodeErrCorrect {

    Standard(0x4D);

    private int intValue;

    private PPLZQRCodeErrCorrect(int value) {
        intValue = value;
    }

    public int getValue() {
        return intValue;
    }
}
