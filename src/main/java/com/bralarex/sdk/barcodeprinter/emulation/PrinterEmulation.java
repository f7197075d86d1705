package com.bralarex.sdk.barcodeprinter.emulation;

import com.bralarex.sdk.barcodeprinter.BarcodePrinter;

/**
 * Interface that defines a printer emulation protocol.
 */
public interface PrinterEmulation {
    /**
     * Returns the name of the printer command emulation.
     *
     * @return Printer command emulation name.
     */
    String getName();

    /**
     * Flushes the pending commands of the emulation.
     */
    void flush();

    /**
     * Gets the associated barcode printer.
     *
     * @return Barcode printer.
     */
    public BarcodePrinter getPrinter();

    /**
     * Sets the associated barcode printer.
     *
     * @param printer Barcode printer.
     */
    public void setPrinter(BarcodePrinter printer);
}
