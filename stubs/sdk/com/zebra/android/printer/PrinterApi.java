// Stand-in for the Zebra legacy Android printer API: the parts of one printer.
package com.zebra.android.printer;

import com.zebra.android.comm.ZebraPrinterConnectionException;
import com.zebra.sdk.printer.ZebraPrinter;

public interface PrinterApi {

    PrinterLanguage getLanguage();

    FileOperations getFileOperations();

    StoredFormatPrinter getStoredFormatPrinter();

    ImagePrinter getImagePrinter();

    PrinterControl getPrinterControl();

    ZebraPrinter getPrinter();

    ConnectedPrinter getConnectedPrinter() throws ZebraPrinterConnectionException;

    MagneticCardReader getMagCardReader();

    SmartcardReader2 getSmartcardReader();
}
