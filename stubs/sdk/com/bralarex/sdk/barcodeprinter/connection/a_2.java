// Stand-in for the Bralarex barcode-printer SDK, under the obfuscated name its callers use: a ConnectionStateListener.
package com.bralarex.sdk.barcodeprinter.connection;

public interface a_2 extends ConnectionStateListener {
}
