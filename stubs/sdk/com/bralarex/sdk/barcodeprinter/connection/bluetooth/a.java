// Stand-in for the Bralarex Bluetooth printer connection: no device is picked; it opens the sink named by system property "printer.sink" (a file path, rewritten on each connect, or "tcp:PORT" for 127.0.0.1:PORT) and the PPLZ bytes go there.
package com.bralarex.sdk.barcodeprinter.connection.bluetooth;

import android.app.Activity;
import android.content.Intent;

import com.bralarex.sdk.barcodeprinter.connection.d;
import com.bralarex.sdk.barcodeprinter.connection.file.FileOutputConnection;
import com.bralarex.sdk.barcodeprinter.connection.tcp.SocketConnection;

import java.io.IOException;

public class a extends d {

    private static final String SINK = "printer.sink";

    /** The stand-in needs no picker, so the activity is not kept. */
    public a(Activity activity) {
    }

    @Override
    public void connect() throws IOException {
        String sink = System.getProperty(SINK);
        if (sink == null) {
            throw new IOException("no printer: system property " + SINK + " is not set");
        }
        this.connection = sink.startsWith("tcp:")
                ? new SocketConnection("127.0.0.1", Integer.parseInt(sink.substring(4)))
                : new FileOutputConnection(sink);
        this.connection.setListener(this.listener);
        this.connected = this.connection.open();
    }

    @Override
    public void disconnect() {
        super.disconnect();
        if (this.connection != null) {
            this.connection.close();
            this.connection = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public String toString() {
        return "bluetooth:" + System.getProperty(SINK);
    }
}
