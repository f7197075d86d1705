// Stand-in for the Bralarex barcode-printer SDK: checked exception of its printer calls.
package com.bralarex.sdk.barcodeprinter;

public class BarcodePrinterGeneralException extends Exception {
}
