/*
 * Bridges SDK discovery callbacks to this library's DiscoveryListener. Errors and completion pass
 * straight through. Each found printer is first converted into a BluetoothPrinterInfo or a
 * NetworkPrinterInfo and then handed on. The listener given at construction receives every
 * callback.
 */
package com.zebra.android.printer.adapter;

import com.zebra.android.discovery.BluetoothPrinterInfo;
import com.zebra.android.discovery.DiscoveryListener;
import com.zebra.android.discovery.NetworkPrinterInfo;
import com.zebra.android.discovery.PrinterInfo;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveredPrinterBluetooth;
import com.zebra.sdk.printer.discovery.DiscoveredPrinterNetwork;
import com.zebra.sdk.printer.discovery.DiscoveryHandler;

public class DiscoveryAdapter implements DiscoveryHandler {

    private DiscoveryListener discoveryListener;

    public DiscoveryAdapter(DiscoveryListener discoveryListener) {
        this.discoveryListener = discoveryListener;
    }

    @Override
    public void discoveryError(String message) {
        discoveryListener.discoveryError(message);
    }

    @Override
    public void discoveryFinished() {
        discoveryListener.discoveryFinished();
    }

    @Override
    public void foundPrinter(DiscoveredPrinter printer) {
        PrinterInfo printerInfo;
        if(printer instanceof DiscoveredPrinterBluetooth) {
            DiscoveredPrinterBluetooth bluetoothPrinter = (DiscoveredPrinterBluetooth) printer;
            printerInfo = new BluetoothPrinterInfo(bluetoothPrinter.address, bluetoothPrinter.friendlyName);
        } else {
            DiscoveredPrinterNetwork networkPrinter = (DiscoveredPrinterNetwork) printer;
            // The port is read as text from the discovery data map, so a value of "6101" becomes
            // port 6101. If the entry is missing or not numeric, parseInt throws
            // NumberFormatException.
            int port = Integer.parseInt(networkPrinter.getDiscoveryDataMap().get("PORT_NUMBER"));
            printerInfo = new NetworkPrinterInfo(networkPrinter.address, port);
        }
        discoveryListener.foundPrinter(printerInfo);
    }
}
