/*
 * Contract for a byte transport that must be opened before reading, writing or flushing, and that
 * reports its state changes to a settable listener.
 */
package com.bralarex.sdk.barcodeprinter.connection;

import java.io.IOException;

public interface StreamConnection {
	
	public int read(byte[] data) throws IOException;
	
	public int write(byte[] data, int offset, int length);
	
	public void setListener(ConnectionStateListener listener);
	
	public boolean open() throws IOException;
	
	public void flush() throws IOException;
	
	public void close();
	
	public ConnectionStateListener getListener();
}
