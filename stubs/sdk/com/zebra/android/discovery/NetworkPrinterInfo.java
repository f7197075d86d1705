// Stand-in for the Zebra legacy Android printer API: a network printer found by discovery.
package com.zebra.android.discovery;

public class NetworkPrinterInfo extends PrinterInfo {

    public final int port;

    public NetworkPrinterInfo(String address, int port) {
        super(address);
        this.port = port;
    }
}
