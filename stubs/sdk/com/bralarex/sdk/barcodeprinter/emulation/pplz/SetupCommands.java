// Stand-in for the Bralarex barcode-printer SDK: PPLZ label setup commands.
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

public class SetupCommands extends PPLZCommands {

    public SetupCommands(PPLZEmulation emulation) {
        super(emulation);
    }

    /**
     * Sets the label length in dots.
     */
    public void a(int length) {
        add("^LL" + length);
    }
}
