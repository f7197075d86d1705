/*
 * Builds the library's PrinterApi facade around one ZebraPrinter. The constructor creates each
 * adapter up front, and all of them share that printer. The getters return those same instances on
 * every call; only getConnectedPrinter creates something new per call. The card readers and the
 * reported language depend on the printer's control language, which is read once, at construction.
 */
package com.zebra.android.printer.adapter;

import com.zebra.android.comm.ZebraPrinterConnectionException;
import com.zebra.android.printer.ConnectedPrinter;
import com.zebra.android.printer.FileOperations;
import com.zebra.android.printer.ImagePrinter;
import com.zebra.android.printer.MagneticCardReader;
import com.zebra.android.printer.PrinterApi;
import com.zebra.android.printer.PrinterControl;
import com.zebra.android.printer.PrinterLanguage;
import com.zebra.android.printer.SmartcardReader2;
import com.zebra.android.printer.StoredFormatPrinter;
import com.zebra.sdk.printer.ZebraPrinter;

public class PrinterApiImpl implements PrinterApi {

    private ZebraPrinter printer;
    private FileOperations fileOperations;
    private ImagePrinter imagePrinter;
    private StoredFormatPrinter storedFormatPrinter;
    private PrinterControl printerControl;
    private MagneticCardReader magCardReader;
    private SmartcardReader2 smartcardReader;
    private PrinterLanguage language;

    public PrinterApiImpl(ZebraPrinter printer) {
        this.printer = printer;
        fileOperations = new FileAdapter(this.printer);
        storedFormatPrinter = new StoredFormatAdapter(this.printer);
        imagePrinter = new ImageAdapter(this.printer);
        printerControl = new PrinterControlAdapter(this.printer);
        // Only ZPL leaves both card readers null. Every other SDK language, not just CPCL, gets
        // reader adapters and is reported as CPCL. Those adapters build their inner reader only
        // when the language really is CPCL.
        if (this.printer.getPrinterControlLanguage() == com.zebra.sdk.printer.PrinterLanguage.ZPL) {
            magCardReader = null;
            smartcardReader = null;
            language = PrinterLanguage.ZPL;
        } else {
            magCardReader = new MagCardReaderAdapter(this.printer);
            smartcardReader = new SmartcardReaderAdapter(this.printer);
            language = PrinterLanguage.CPCL;
        }
    }

    @Override
    public PrinterLanguage getLanguage() {
        return language;
    }

    @Override
    public FileOperations getFileOperations() {
        return fileOperations;
    }

    @Override
    public StoredFormatPrinter getStoredFormatPrinter() {
        return storedFormatPrinter;
    }

    @Override
    public ImagePrinter getImagePrinter() {
        return imagePrinter;
    }

    @Override
    public PrinterControl getPrinterControl() {
        return printerControl;
    }

    @Override
    public ZebraPrinter getPrinter() {
        // not implemented
        return null;
    }

    @Override
    public ConnectedPrinter getConnectedPrinter() throws ZebraPrinterConnectionException {
        // Each call builds a fresh ConnectedPrinterFactory and returns a new result from its
        // connect; nothing is cached.
        return new ConnectedPrinterFactory().connect(printer);
    }

    @Override
    public MagneticCardReader getMagCardReader() {
        // Null for ZPL printers, so callers must check it before use. The same holds for
        // getSmartcardReader.
        return magCardReader;
    }

    @Override
    public SmartcardReader2 getSmartcardReader() {
        return smartcardReader;
    }

}
