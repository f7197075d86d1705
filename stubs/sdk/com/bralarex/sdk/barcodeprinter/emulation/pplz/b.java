// Stand-in for the Bralarex barcode-printer SDK, under the obfuscated name its callers use: the PPLZEmulation, its command groups under short names.
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

public class b extends PPLZEmulation {

    public TextCommands j() {
        return getText();
    }

    public BarcodeCommands e() {
        return getBarcode();
    }

    public GraphicsCommands g() {
        return getGraphics();
    }

    public SetupCommands i() {
        return getSetup();
    }

    public FormatCommands h() {
        return getFormat();
    }
}
