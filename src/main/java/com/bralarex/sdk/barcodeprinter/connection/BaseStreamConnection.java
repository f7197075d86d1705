/*
 * Holds the input and output streams and the state listener shared by stream-based connections,
 * leaving open() to subclasses, which set both streams once their transport is up. Reads, writes
 * and flushes go straight to those streams, so open() or the setters must have run first; close()
 * releases both streams, and subclasses extend it to close their own transport.
 */
package com.bralarex.sdk.barcodeprinter.connection;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BaseStreamConnection implements StreamConnection {

    private static final String TAG = BaseStreamConnection.class.getName();

    protected ConnectionStateListener listener;
    protected InputStream inputStream;
    protected OutputStream outputStream;

    public int read(byte[] data) throws IOException {
        return this.inputStream.read(data);
    }

    /**
     * Copies the slice data[offset, offset+length) into a fresh array, writes it in one call and
     * reports length as written; an IOException leaves unchecked through rethrow, since the
     * interface method declares none.
     */
    public int write(byte[] data, int offset, int length) {

        try {
            byte[] dataToWrite = new byte[length];
            System.arraycopy(data, offset, dataToWrite, 0, length);
            this.outputStream.write(dataToWrite);
            return length;
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public void setListener(ConnectionStateListener listener) {
        this.listener = listener;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public ConnectionStateListener getListener() {
        return this.listener;
    }

    public void flush() throws IOException {
        this.outputStream.flush();
    }

    /**
     * Each stream is closed in its own try, so a failure closing the input still lets the output
     * close; the null checks let this run before any stream was set, and errors are only logged.
     */
    public void close() {
        try {

            if (this.inputStream != null)
                this.inputStream.close();

        } catch (IOException e) {
            Log.e(TAG, null, e);
        }

        try {

            if (this.outputStream != null)
                this.outputStream.close();

        } catch (IOException e) {
            Log.e(TAG, null, e);
        }
    }

    public InputStream getInputStream() {
        return this.inputStream;
    }

    public OutputStream getOutputStream() {
        return this.outputStream;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
