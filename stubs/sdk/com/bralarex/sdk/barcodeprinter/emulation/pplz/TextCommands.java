// Stand-in for the Bralarex barcode-printer SDK: PPLZ text commands.
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

public class TextCommands extends PPLZCommands {

    public TextCommands(PPLZEmulation emulation) {
        super(emulation);
    }

    /**
     * One line of text at (x, y) in a field block blockWidth dots wide, with glyphs size dots
     * high and wide.
     */
    public void a(int x, int y, PPLZOrient orient, PPLZFont font, int blockWidth, int size, byte[] data,
                  int lineSpacing) {
        add(String.format("^FO%d,%d^A%c%c,%d,%d^FB%d,1,%d,L^FD", x, y, (char) font.getValue(),
                (char) orient.getValue(), size, size, blockWidth, lineSpacing));
        add(data);
        add("^FS");
    }
}
