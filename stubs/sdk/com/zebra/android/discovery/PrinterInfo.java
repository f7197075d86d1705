// Stand-in for the Zebra legacy Android printer API: a printer found by discovery.
package com.zebra.android.discovery;

public abstract class PrinterInfo {

    public final String address;

    protected PrinterInfo(String address) {
        this.address = address;
    }
}
