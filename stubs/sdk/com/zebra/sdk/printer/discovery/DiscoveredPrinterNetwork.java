// Stand-in for the Zebra printer SDK: a network printer found by discovery, with the data it announced.
package com.zebra.sdk.printer.discovery;

import java.util.Map;

public class DiscoveredPrinterNetwork extends DiscoveredPrinter {

    private final Map<String, String> discoveryData;

    public DiscoveredPrinterNetwork(String address, Map<String, String> discoveryData) {
        super(address);
        this.discoveryData = discoveryData;
    }

    public Map<String, String> getDiscoveryDataMap() {
        return discoveryData;
    }
}
