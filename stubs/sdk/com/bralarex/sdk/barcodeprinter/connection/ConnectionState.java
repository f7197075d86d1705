// Stand-in for the Bralarex barcode-printer SDK: the states a stream connection reports to its listener.
package com.bralarex.sdk.barcodeprinter.connection;

public enum ConnectionState {
    Connecting,
    Connected,
    Disconnected
}
