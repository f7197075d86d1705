// Stand-in for the Zebra printer SDK: an argument the printer cannot take.
package com.zebra.sdk.device;

public class ZebraIllegalArgumentException extends Exception {

    public ZebraIllegalArgumentException(String message) {
        super(message);
    }
}
