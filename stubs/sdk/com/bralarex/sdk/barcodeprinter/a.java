// Stand-in for the Bralarex barcode-printer SDK, under the obfuscated name its callers use: a BarcodePrinter.
package com.bralarex.sdk.barcodeprinter;

import com.bralarex.sdk.barcodeprinter.connection.d;
import com.bralarex.sdk.barcodeprinter.emulation.pplz.b;

public class a<C extends d, E extends b> extends BarcodePrinter<C, E> {

    public void a(E emulation) {
        setEmulation(emulation);
    }

    public void a(C connection) {
        setConnection(connection);
    }

    public C a() {
        return getConnection();
    }

    public E b() {
        return getEmulation();
    }
}
