// Stand-in for the Zebra printer SDK: a printer found by discovery.
package com.zebra.sdk.printer.discovery;

public class DiscoveredPrinter {

    public final String address;

    public DiscoveredPrinter(String address) {
        this.address = address;
    }
}
