// Stand-in for the Zebra legacy Android printer API: receives the printers a discovery finds.
package com.zebra.android.discovery;

public interface DiscoveryListener {

    void foundPrinter(PrinterInfo printer);

    void discoveryFinished();

    void discoveryError(String message);
}
