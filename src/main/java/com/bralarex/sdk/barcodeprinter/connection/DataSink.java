/*
 * Contract for a target that accepts a whole byte array to write.
 */
package com.bralarex.sdk.barcodeprinter.connection;

public interface DataSink {

    public void write(byte[] data);
}
