// Stand-in for the Zebra printer SDK: a failed printer connection.
package com.zebra.sdk.comm;

public class ConnectionException extends Exception {

    public ConnectionException(String message) {
        super(message);
    }
}
