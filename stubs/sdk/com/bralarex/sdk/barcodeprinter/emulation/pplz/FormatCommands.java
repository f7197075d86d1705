// Stand-in for the Bralarex barcode-printer SDK: PPLZ format commands.
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

public class FormatCommands extends PPLZCommands {

    public FormatCommands(PPLZEmulation emulation) {
        super(emulation);
    }

    /**
     * Ends the label format, which prints it, and sends the collected commands.
     */
    public void a() {
        add("^XZ");
        emulation.flush();
    }
}
