/*
 * Two MaxiCode modes, each carrying an integer code that forValue maps back to its constant.
 */
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

public enum PPLZMaxiCodeMode {

    Mode_2(0x32),
    Mode_3(0x33);

    private int intValue;
    private static java.util.HashMap<Integer, PPLZMaxiCodeMode> mappings;

    private static synchronized java.util.HashMap<Integer, PPLZMaxiCodeMode> getMappings() {
        if (mappings == null) {
            mappings = new java.util.HashMap<Integer, PPLZMaxiCodeMode>();
        }
        return mappings;
    }

    /**
     * Constants are built before static initializers run, so the map is created lazily, and
     * forValue returns null for unlisted codes.
     */
    private PPLZMaxiCodeMode(int value) {
        intValue = value;
        PPLZMaxiCodeMode.getMappings().put(value, this);
    }

    public static PPLZMaxiCodeMode forValue(int value) {
        return getMappings().get(value);
    }

    public int getValue() {
        return intValue;
    }
}
