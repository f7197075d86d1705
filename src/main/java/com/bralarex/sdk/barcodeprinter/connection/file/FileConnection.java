/*
 * Printer connection that writes output to a local file by wrapping a FileOutputConnection.
 * connect() creates and opens that connection only while none exists, and disconnect() closes and
 * clears it, so a later connect() opens a fresh one, which empties the file again.
 */
package com.bralarex.sdk.barcodeprinter.connection.file;

import android.content.Intent;

import com.bralarex.sdk.barcodeprinter.connection.ActivityConnection;

import java.io.File;
import java.io.IOException;

public class FileConnection extends ActivityConnection<FileOutputConnection> {
	
	protected File file;
	
	public FileConnection(File file) {
		this.file = file;
	}
	
	public FileConnection(String file) {
		this.file = new File(file);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void connect() throws IOException {
		
		if(this.connection == null) {
			this.connection = new FileOutputConnection(this.file);
			this.connection.setListener(this.listener);
			this.connection.open();
			this.connected = true;
		}
	}

	@Override
	public void disconnect() {
		
		super.disconnect();
		
		if(this.connection != null) {
			this.connection.close();
			this.connection = null;
		}
	}

	@Override
	public String toString() {
		// Gives "file:" plus the absolute path, or just "file:" when no file is set.
		return this.file == null ? "file:" : ("file:" + this.file.getAbsolutePath());
	}
}
