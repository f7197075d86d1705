// Stand-in for the Bralarex barcode-printer SDK: barcode symbology; the value is the letter of its PPLZ barcode command.
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

public enum PPLZBarCodeType {

    Code_128(0x43);

    private int intValue;

    private PPLZBarCodeType(int value) {
        intValue = value;
    }

    public int getValue() {
        return intValue;
    }
}
