/*
 * Dram and Flash storage choices, each with an integer code that forValue maps back, or null if
 * unknown.
 */
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

public enum PPLZStorage {
	
	Dram(0x52),
	Flash(0x42);

	private int intValue;
	private static java.util.HashMap<Integer, PPLZStorage> mappings;
	private synchronized static java.util.HashMap<Integer, PPLZStorage> getMappings() {
		if (mappings == null) {
			mappings = new java.util.HashMap<Integer, PPLZStorage>();
		}
		return mappings;
	}

	/**
	 * Registration runs inside the constructor, so the map is created lazily on first use.
	 */
	private PPLZStorage(int value) {
		intValue = value;
		getMappings().put(value, this);
	}

	public static PPLZStorage forValue(int value) {
		return getMappings().get(value);
	}

	public int getValue() {
		return intValue;
	}
}
