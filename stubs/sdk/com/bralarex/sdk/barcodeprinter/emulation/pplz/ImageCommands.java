// Stand-in for the Bralarex barcode-printer SDK: PPLZ image command group (no command of it is called).
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

public class ImageCommands extends PPLZCommands {

    public ImageCommands(PPLZEmulation emulation) {
        super(emulation);
    }
}
