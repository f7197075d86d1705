// Stand-in for the Zebra printer SDK: printer control languages.
package com.zebra.sdk.printer;

public enum PrinterLanguage {
    ZPL,
    CPCL
}
