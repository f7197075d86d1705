// Stand-in for the Zebra legacy Android printer API: printer control languages.
package com.zebra.android.printer;

public enum PrinterLanguage {
    ZPL,
    CPCL
}
