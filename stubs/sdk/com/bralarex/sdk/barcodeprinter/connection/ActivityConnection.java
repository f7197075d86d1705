// Stand-in for the Bralarex barcode-printer SDK: a printer connection driven from an Activity, owning one stream connection.
package com.bralarex.sdk.barcodeprinter.connection;

import android.content.Intent;
import android.util.Log;

import java.io.IOException;

public abstract class ActivityConnection<T extends StreamConnection> {

    private static final String TAG = ActivityConnection.class.getName();

    protected T connection;
    protected ConnectionStateListener listener;
    protected boolean connected;
    protected boolean disconnected;

    /**
     * Takes the stream and opens it. A failed open has already been reported to the listener by
     * the stream, and leaves connected false.
     */
    public void setConnection(T connection) {
        this.connection = connection;
        try {
            this.connected = connection.open();
        } catch (IOException e) {
            Log.e(TAG, null, e);
            this.connected = false;
        }
    }

    public abstract void connect() throws IOException;

    public void disconnect() {
        this.connected = false;
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void write(byte[] data) {
        this.connection.write(data, 0, data.length);
    }
}
