/*
 * Opens an RFCOMM socket to a given Bluetooth device and exposes its streams through the base
 * class, reporting Connecting, then Connected or Disconnected, to the listener. open() must
 * succeed before reads and writes; close() shuts the streams, then the socket.
 */
package com.bralarex.sdk.barcodeprinter.connection.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.bralarex.sdk.barcodeprinter.connection.BaseStreamConnection;
import com.bralarex.sdk.barcodeprinter.connection.ConnectionState;

import java.io.IOException;
import java.util.UUID;

public class BluetoothSocketConnection extends BaseStreamConnection {

	private static final String TAG = BluetoothSocketConnection.class.getName();
	/**
	 * Service record UUID the socket is opened against on the remote device.
	 */
	private static final UUID serviceUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	protected BluetoothDevice device;
	protected BluetoothSocket socket;

	public BluetoothSocketConnection(BluetoothDevice device) {
		this.device = device;
	}

	public boolean open() throws IOException {

		if (this.listener != null)
			this.listener.onStateChanged(ConnectionState.Connecting);

		try {

			// The insecure variant does not require an authenticated link key; connect() blocks
			// until the link is up or fails.
			this.socket = this.device.createInsecureRfcommSocketToServiceRecord(serviceUuid);
			this.socket.connect();
			this.inputStream = this.socket.getInputStream();
			this.outputStream = this.socket.getOutputStream();
			Log.d(TAG, "success to open in/out stream of device " + this.device.getName());

			if (this.listener != null)
				this.listener.onStateChanged(ConnectionState.Connected);

			return true;

		} catch (IOException e) {
			Log.e(TAG, null, e);

			// On failure the half-made socket is closed and the original IOException is rethrown;
			// if closing throws, that error is logged and Disconnected is not reported.
			try {
				if (this.socket != null)
					this.socket.close();

				if (this.listener != null)
					this.listener.onStateChanged(ConnectionState.Disconnected);

			} catch (IOException ex) {
				Log.e(TAG, null, ex);
			}

			throw e;
		}
	}

	public void close() {
		
		// Streams are closed before the socket that carries them; Disconnected is reported even if
		// no socket was ever opened.
		super.close();

		try {
			if (this.socket != null)
				this.socket.close();

			if (this.listener != null)
				this.listener.onStateChanged(ConnectionState.Disconnected);

		} catch (IOException e) {
			Log.e(TAG, null, e);
		}
	}
}
