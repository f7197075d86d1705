/*
 * Implements StoredFormatPrinter by forwarding to the ZebraPrinter's stored-format calls. Field
 * data comes either as a map keyed by field number or as an array of values, and each form has a
 * variant that takes an encoding. A connection failure becomes a ZebraPrinterConnectionException
 * built from the plain message. getVariableFields is the only method that converts data instead of
 * just forwarding it.
 */
package com.zebra.android.printer.adapter;

import com.zebra.android.comm.ZebraPrinterConnectionException;
import com.zebra.android.printer.StoredFormatPrinter;
import com.zebra.android.printer.VariableField;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.FieldDescriptionData;
import com.zebra.sdk.printer.ZebraPrinter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StoredFormatAdapter implements StoredFormatPrinter {

    private ZebraPrinter printer;

    public StoredFormatAdapter(ZebraPrinter printer) {
        this.printer = printer;
    }

    @Override
    public void printStoredFormat(String formatName, Map<Integer, String> data) throws ZebraPrinterConnectionException {
        try {
            printer.printStoredFormat(formatName, data);
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getMessage());
        }
    }

    @Override
    public void printStoredFormatEncoded(String formatName, Map<Integer, String> data, String encoding) throws ZebraPrinterConnectionException, UnsupportedEncodingException {
        try {
            // UnsupportedEncodingException is declared and not caught here, so if the SDK call
            // raises it, it reaches the caller unchanged.
            printer.printStoredFormat(formatName, data, encoding);
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getMessage());
        }
    }

    @Override
    public void printStoredFormatWithValues(String formatName, String[] data) throws ZebraPrinterConnectionException {
        try {
            // Array variant of printStoredFormat. The SDK call, not this adapter, decides which
            // field each array element fills.
            printer.printStoredFormat(formatName, data);
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getMessage());
        }
    }

    @Override
    public void printStoredFormatWithValuesEncoded(String formatName, String[] data, String encoding) throws ZebraPrinterConnectionException, UnsupportedEncodingException {
        try {
            printer.printStoredFormat(formatName, data, encoding);
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getMessage());
        }
    }

    @Override
    public byte[] retrieveFormat(String fileName) throws ZebraPrinterConnectionException {
        try {
            // Returns the format's raw bytes exactly as the SDK gives them, with no decoding.
            return printer.retrieveFormatFromPrinter(fileName);
        } catch (ConnectionException e) {
            throw new ZebraPrinterConnectionException(e.getMessage());
        }
    }

    @Override
    public VariableField[] getVariableFields(String formatName) {
        // This SDK call is not wrapped in a try, so it throws no checked exception. Any unchecked
        // exception reaches the caller as is.
        FieldDescriptionData[] fields = printer.getVariableFields(formatName);
        List<VariableField> variableFields = new ArrayList<VariableField>();
        // Copies each field's number and name into a VariableField, keeping the SDK's order. An
        // empty result gives an empty array.
        for (FieldDescriptionData field : fields) {
            variableFields.add(new VariableField(field.fieldNumber, field.fieldName));
        }
        return variableFields.toArray(new VariableField[0]);
    }
}
