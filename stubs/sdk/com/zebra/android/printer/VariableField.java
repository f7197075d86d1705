// Stand-in for the Zebra legacy Android printer API: a variable field of a stored format.
package com.zebra.android.printer;

public class VariableField {

    public final int fieldNumber;
    public final String fieldName;

    public VariableField(int fieldNumber, String fieldName) {
        this.fieldNumber = fieldNumber;
        this.fieldName = fieldName;
    }
}
