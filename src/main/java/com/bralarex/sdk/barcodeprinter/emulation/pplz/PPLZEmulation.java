/*
 * Holds one PPLZ emulation's command groups (setup, graphics, text, barcode, image, format) and
 * the printer they target. Each group is handed this emulation when it is constructed. flush is
 * passed straight to the barcode group. The printer stays null until setPrinter is called.
 */
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

import com.bralarex.sdk.barcodeprinter.BarcodePrinter;
import com.bralarex.sdk.barcodeprinter.emulation.PrinterEmulation;
import com.bralarex.sdk.barcodeprinter.util.DebugLog;

import java.util.LinkedList;

/**
 * PPLZ指令集的實作。
 */
public class PPLZEmulation implements PrinterEmulation {
    private final BarcodeCommands barcode;
    private final FormatCommands format;
    private final GraphicsCommands graphics;
    private final ImageCommands image;

    private final SetupCommands setup;
    private final TextCommands text;
    /**
     * Shared list of byte arrays, created before the command groups so it already exists when each
     * group is handed this emulation.
     */
    public LinkedList<byte[]> buffers;
    private BarcodePrinter printer;

    public PPLZEmulation() {
        // Construction is logged only when DebugLog reports that logging is enabled.
        if (true == DebugLog.isEnabled()) {
            DebugLog.log("PPLZ.PPLZ()\r\n");
        }
        this.buffers = new LinkedList<byte[]>();
        this.setup = new SetupCommands(this);
        this.graphics = new GraphicsCommands(this);
        this.text = new TextCommands(this);
        this.barcode = new BarcodeCommands(this);
        this.image = new ImageCommands(this);
        this.format = new FormatCommands(this);
    }

    /**
     * Returns the fixed value 32000 on every call, with no instance needed.
     */
    public static int getMaxSize() {
        return 32000;
    }

    @Override
    public final BarcodePrinter getPrinter() {
        return printer;
    }

    @Override
    public final void setPrinter(BarcodePrinter printer) {
        this.printer = printer;
    }

    /**
     * Only the barcode group is flushed here; the other groups are not called.
     */
    @Override
    public void flush() {
        this.getBarcode().flush();
    }

    @Override
    public String getName() {
        return "PPLZ";
    }

    public final SetupCommands getSetup() {
        return setup;
    }

    public final GraphicsCommands getGraphics() {
        return graphics;
    }

    public final TextCommands getText() {
        return text;
    }

    public final BarcodeCommands getBarcode() {
        return barcode;
    }

    public final ImageCommands getImage() {
        return image;
    }

    public final FormatCommands getFormat() {
        return format;
    }
}
