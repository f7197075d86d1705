// Stand-in for the Zebra legacy Android printer API: printing formats stored on the printer.
package com.zebra.android.printer;

import com.zebra.android.comm.ZebraPrinterConnectionException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public interface StoredFormatPrinter {

    void printStoredFormat(String formatName, Map<Integer, String> data) throws ZebraPrinterConnectionException;

    void printStoredFormatEncoded(String formatName, Map<Integer, String> data, String encoding)
            throws ZebraPrinterConnectionException, UnsupportedEncodingException;

    void printStoredFormatWithValues(String formatName, String[] data) throws ZebraPrinterConnectionException;

    void printStoredFormatWithValuesEncoded(String formatName, String[] data, String encoding)
            throws ZebraPrinterConnectionException, UnsupportedEncodingException;

    byte[] retrieveFormat(String fileName) throws ZebraPrinterConnectionException;

    VariableField[] getVariableFields(String formatName);
}
