// Stand-in for the Zebra legacy Android printer API: a Bluetooth printer found by discovery.
package com.zebra.android.discovery;

public class BluetoothPrinterInfo extends PrinterInfo {

    public final String friendlyName;

    public BluetoothPrinterInfo(String address, String friendlyName) {
        super(address);
        this.friendlyName = friendlyName;
    }
}
