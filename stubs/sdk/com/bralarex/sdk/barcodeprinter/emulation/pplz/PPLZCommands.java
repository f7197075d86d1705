// Stand-in for the Bralarex barcode-printer SDK: base of the PPLZ command groups; commands collect in the emulation's buffers, the first one opening the format.
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

import java.nio.charset.StandardCharsets;

abstract class PPLZCommands {

    protected final PPLZEmulation emulation;

    PPLZCommands(PPLZEmulation emulation) {
        this.emulation = emulation;
    }

    protected void add(byte[] data) {
        if (emulation.buffers.isEmpty()) {
            emulation.buffers.add("^XA".getBytes(StandardCharsets.US_ASCII));
        }
        emulation.buffers.add(data);
    }

    protected void add(String command) {
        add(command.getBytes(StandardCharsets.US_ASCII));
    }
}
