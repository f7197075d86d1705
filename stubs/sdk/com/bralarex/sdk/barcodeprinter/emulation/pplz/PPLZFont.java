// Stand-in for the Bralarex barcode-printer SDK: printer font; the value is its PPLZ font name.
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

public enum PPLZFont {

    Font_Zero(0x30);

    private int intValue;

    private PPLZFont(int value) {
        intValue = value;
    }

    public int getValue() {
        return intValue;
    }
}
