// Stand-in for the Zebra printer SDK: a printer whose control language could not be told.
package com.zebra.sdk.printer;

public class ZebraPrinterLanguageUnknownException extends Exception {
}
