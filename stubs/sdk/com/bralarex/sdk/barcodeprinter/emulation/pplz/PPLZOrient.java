// Stand-in for the Bralarex barcode-printer SDK: field orientation; the value is its PPLZ letter.
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

public enum PPLZOrient {

    Clockwise_0_Degrees(0x4E);

    private int intValue;

    private PPLZOrient(int value) {
        intValue = value;
    }

    public int getValue() {
        return intValue;
    }
}
