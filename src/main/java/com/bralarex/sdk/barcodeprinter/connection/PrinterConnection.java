/*
 * Contract for a printer connection: buffer size and timeout settings, whole-array and sliced
 * writes, reads into a caller's buffer, state queries, and connect and disconnect.
 */
package com.bralarex.sdk.barcodeprinter.connection;

import com.bralarex.sdk.barcodeprinter.BarcodePrinterConnectionException;

import java.io.IOException;

public interface PrinterConnection 
{
	public int getBufferSize();
	
	public void setBufferSize(int size);
	
	public int getTimeout();

	public void setTimeout(int timeout);
	
	public void write(byte[] data, int offset, int length);
	
	public void write(byte[] data);
	
	public int read(byte[] data) throws IOException;
	
	public boolean isOpen();
	
	public boolean isConnected();
	
	public boolean isReady();
	
	public boolean isBusy();
	
	public void connect() throws BarcodePrinterConnectionException, IOException;
	
	public void disconnect();
}
