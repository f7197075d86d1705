// Stand-in for the Zebra printer SDK: a printer reached through a connection.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.graphics.internal.ZebraImageInternal;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public interface ZebraPrinter {

    PrinterLanguage getPrinterControlLanguage();

    PrinterStatus getCurrentStatus() throws ConnectionException;

    void sendFileContents(String filePath) throws ConnectionException;

    String[] retrieveFileNames() throws ConnectionException, ZebraIllegalArgumentException;

    String[] retrieveFileNames(String[] extensions) throws ConnectionException, ZebraIllegalArgumentException;

    void printImage(ZebraImageInternal image, int x, int y, int width, int height, boolean insideFormat)
            throws ConnectionException;

    void printImage(String printerFileName, int x, int y) throws ConnectionException, IOException;

    void printImage(String printerFileName, int x, int y, int width, int height, boolean insideFormat)
            throws ConnectionException, IOException;

    void storeImage(String printerFileName, ZebraImageInternal image, int width, int height)
            throws ConnectionException, ZebraIllegalArgumentException;

    void calibrate() throws ConnectionException;

    void sendCommand(String command) throws ConnectionException;

    void restoreDefaults() throws ConnectionException;

    void printConfigurationLabel() throws ConnectionException;

    void reset() throws ConnectionException;

    void printStoredFormat(String formatName, Map<Integer, String> data) throws ConnectionException;

    void printStoredFormat(String formatName, Map<Integer, String> data, String encoding)
            throws ConnectionException, UnsupportedEncodingException;

    void printStoredFormat(String formatName, String[] data) throws ConnectionException;

    void printStoredFormat(String formatName, String[] data, String encoding)
            throws ConnectionException, UnsupportedEncodingException;

    byte[] retrieveFormatFromPrinter(String formatName) throws ConnectionException;

    FieldDescriptionData[] getVariableFields(String formatName);
}
