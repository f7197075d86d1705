// Stand-in for the Zebra printer SDK: a variable field (^FN) of a stored format.
package com.zebra.sdk.printer;

public class FieldDescriptionData {

    public final int fieldNumber;
    public final String fieldName;

    public FieldDescriptionData(int fieldNumber, String fieldName) {
        this.fieldNumber = fieldNumber;
        this.fieldName = fieldName;
    }
}
