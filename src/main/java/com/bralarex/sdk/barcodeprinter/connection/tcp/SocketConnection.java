/*
 * Stream connection over a plain TCP socket to a host and port, reporting Connecting, then
 * Connected or Disconnected, to the listener. The socket connects as it is constructed in open(),
 * and close() shuts both streams before the socket.
 */
package com.bralarex.sdk.barcodeprinter.connection.tcp;

import android.util.Log;

import com.bralarex.sdk.barcodeprinter.connection.BaseStreamConnection;
import com.bralarex.sdk.barcodeprinter.connection.ConnectionState;

import java.io.IOException;
import java.net.Socket;

public class SocketConnection extends BaseStreamConnection {

	private static final String TAG = SocketConnection.class.getName();
	
	protected Socket socket;
	protected String host;
	protected int port;

	public SocketConnection(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public boolean open() throws IOException {

		if (this.listener != null)
			this.listener.onStateChanged(ConnectionState.Connecting);

		try {

			// This constructor resolves the host and connects, blocking until it succeeds or
			// throws.
			this.socket = new Socket(this.host, this.port);
			this.inputStream = this.socket.getInputStream();
			this.outputStream = this.socket.getOutputStream();

			if (this.listener != null)
				this.listener.onStateChanged(ConnectionState.Connected);

			return true;

		} catch (Exception e) {
			Log.e("bralarex", null, e);

			if (this.listener != null)
				this.listener.onStateChanged(ConnectionState.Disconnected);

			// Only IOException or unchecked exceptions can reach this rethrow, so the throws
			// clause still holds.
			throw e;
		}
	}

	public void close() {
		
		super.close();

		try {
			
			if (this.socket != null)
				this.socket.close();

			// Reported whether or not a socket was ever opened, unless closing it throws.
			if (this.listener != null)
				this.listener.onStateChanged(ConnectionState.Disconnected);

		} catch (IOException ex) {
			Log.e(TAG, null, ex);
		}
	}
}
