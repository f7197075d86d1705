// Stand-in for the Bralarex barcode-printer SDK, under the obfuscated name its callers use: an ActivityConnection.
package com.bralarex.sdk.barcodeprinter.connection;

import android.content.Intent;

import java.io.IOException;

public abstract class d extends ActivityConnection<StreamConnection> {

    public void g() throws IOException {
        connect();
    }

    /**
     * Sets the state listener. A listener set after the connection opened hears at once that it
     * is connected.
     */
    public void a(a_2 listener) {
        this.listener = listener;
        if (this.connection != null) {
            this.connection.setListener(listener);
        }
        if (this.connected) {
            listener.onStateChanged(ConnectionState.Connected);
        }
    }

    public void a(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
