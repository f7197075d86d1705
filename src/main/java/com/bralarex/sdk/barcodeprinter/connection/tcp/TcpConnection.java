/*
 * Printer connection for a TCP host and port that hands a new, unopened SocketConnection to the
 * base class on each connect(). Once disconnect() has run, connect() does nothing, since nothing
 * here clears the flag.
 */
package com.bralarex.sdk.barcodeprinter.connection.tcp;

import android.content.Intent;

import com.bralarex.sdk.barcodeprinter.connection.ActivityConnection;

public class TcpConnection extends ActivityConnection<SocketConnection> {

	private static final String TAG = TcpConnection.class.getName();
	protected String host;
	protected int port;

	public TcpConnection(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	public void connect() {

		if (this.disconnected)
			return;

		// Each call builds a fresh connection carrying the current listener; it is not opened
		// here.
		this.connection = new SocketConnection(this.host, this.port);
		this.connection.setListener(this.listener);
		
		this.setConnection(this.connection);
	}

	public void disconnect() {
		this.disconnected = true;

		if (this.connection != null) {
			this.connection.close();
			this.connection = null;
		}
	}
	
	@Override
	public String toString() {
		// For host "printer" and port 9100 this gives "tcp:printer:9100"; a null host gives just
		// "tcp:".
		return this.host == null ? "tcp:" : ("tcp:" + this.host + ":" + this.port);
	}

}
