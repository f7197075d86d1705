/*
 * Write-only stream connection backed by a file: open() replaces any existing file with an empty
 * one, and writes then go straight to a FileOutputStream. State changes are reported to the
 * optional listener as in the other stream connections.
 */
package com.bralarex.sdk.barcodeprinter.connection.file;

import android.util.Log;

import com.bralarex.sdk.barcodeprinter.connection.ConnectionState;
import com.bralarex.sdk.barcodeprinter.connection.ConnectionStateListener;
import com.bralarex.sdk.barcodeprinter.connection.StreamConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileOutputConnection implements StreamConnection {

	private static final String TAG = FileOutputConnection.class.getName();

	protected ConnectionStateListener listener;
	protected File file;
	protected FileOutputStream outputStream;

	public FileOutputConnection(File file) {
		this.file = file;
	}

	public FileOutputConnection(String file) {
		this.file = new File(file);
	}

	/**
	 * Nothing is ever read from a file connection, so zero bytes are reported.
	 */
	public int read(byte[] data) {
		return 0;
	}

	/**
	 * Writes the slice straight to the file and returns 0 whatever the length; an IOException
	 * leaves unchecked through rethrow.
	 */
	public int write(byte[] data, int offset, int length) {
		try {
			this.outputStream.write(data, offset, length);
			return 0;
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	public void setListener(ConnectionStateListener listener) {
		this.listener = listener;
	}

	public boolean open() throws IOException {

		if (this.listener != null)
			this.listener.onStateChanged(ConnectionState.Connecting);

		try {

			// Deleting and recreating means every open starts from an empty file rather than
			// appending.
			if (this.file.exists())
				this.file.delete();

			this.file.createNewFile();
			this.outputStream = new FileOutputStream(this.file);

			if (this.listener != null)
				this.listener.onStateChanged(ConnectionState.Connected);

			return true;

		} catch (Exception e) {
			Log.e(TAG, null, e);

			if (this.listener != null)
				this.listener.onStateChanged(ConnectionState.Disconnected);

			// Rethrowing the caught Exception still fits the throws IOException clause, since only
			// IOException or unchecked exceptions can reach here.
			throw e;
		}
	}

	public void flush() throws IOException {
		this.outputStream.flush();
	}

	public void close() {

		try {
			// Disconnected is reported only after the stream closes without error; open() must
			// have run first.
			this.outputStream.close();

			if (this.listener != null)
				this.listener.onStateChanged(ConnectionState.Disconnected);

		} catch (IOException e) {
			Log.e(TAG, null, e);
		}
	}

	public ConnectionStateListener getListener() {
		return this.listener;
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
