// Stand-in for the Bralarex barcode-printer SDK: pairs a printer connection with the command emulation that writes to it.
package com.bralarex.sdk.barcodeprinter;

import com.bralarex.sdk.barcodeprinter.connection.ActivityConnection;
import com.bralarex.sdk.barcodeprinter.emulation.PrinterEmulation;

public class BarcodePrinter<C extends ActivityConnection<?>, E extends PrinterEmulation> {

    protected C connection;
    protected E emulation;

    public C getConnection() {
        return connection;
    }

    public void setConnection(C connection) {
        this.connection = connection;
    }

    public E getEmulation() {
        return emulation;
    }

    public void setEmulation(E emulation) {
        this.emulation = emulation;
        emulation.setPrinter(this);
    }
}
