/*
 * Dot, Inch and Millimeter units, each with an integer code; forValue returns the unit for a code,
 * or null.
 */
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

public enum PPLZUnitType {
	
	Dot(0x44),
	Inch(0x49),
	Millimeter(0x4D);

	private int intValue;
	private static java.util.HashMap<Integer, PPLZUnitType> mappings;
	private synchronized static java.util.HashMap<Integer, PPLZUnitType> getMappings() {
		if (mappings == null) {
			mappings = new java.util.HashMap<Integer, PPLZUnitType>();
		}
		return mappings;
	}

	private PPLZUnitType(int value) {
		intValue = value;
		PPLZUnitType.getMappings().put(value, this);
	}

	/**
	 * This lookup works because each constant registered itself in its constructor through the
	 * lazily created map.
	 */
	public static PPLZUnitType forValue(int value) {		
		return getMappings().get(value);
	}

	public int getValue() {
		return intValue;
	}
}
