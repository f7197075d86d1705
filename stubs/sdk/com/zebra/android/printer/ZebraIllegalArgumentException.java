// Stand-in for the Zebra legacy Android printer API: an argument the printer cannot take.
package com.zebra.android.printer;

public class ZebraIllegalArgumentException extends Exception {

    public ZebraIllegalArgumentException(String message) {
        super(message);
    }
}
