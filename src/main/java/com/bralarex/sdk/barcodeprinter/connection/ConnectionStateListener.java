/*
 * Callback receiving each ConnectionState change a connection reports, such as Connecting,
 * Connected or Disconnected.
 */
package com.bralarex.sdk.barcodeprinter.connection;

public interface ConnectionStateListener {

	public void onStateChanged(ConnectionState state);
}
