/*
 * Two QR Code models, each with an integer code; forValue finds a model by its code and returns
 * null for codes not listed.
 */
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

public enum PPLZQRCodeModel {

    Model_1(0x31),
    Model_2(0x32);

    private int intValue;
    private static java.util.HashMap<Integer, PPLZQRCodeModel> mappings;

    private static synchronized java.util.HashMap<Integer, PPLZQRCodeModel> getMappings() {
        if (mappings == null) {
            mappings = new java.util.HashMap<Integer, PPLZQRCodeModel>();
        }
        return mappings;
    }

    /**
     * Each constant registers itself before static initializers would run, so getMappings creates
     * the map on first use.
     */
    private PPLZQRCodeModel(int value) {
        intValue = value;
        PPLZQRCodeModel.getMappings().put(value, this);
    }

    public static PPLZQRCodeModel forValue(int value) {
        return getMappings().get(value);
    }

    public int getValue() {
        return intValue;
    }
}
