// Stand-in for the Bralarex barcode-printer SDK: debug log, on when tag "bralarex" is loggable at DEBUG.
package com.bralarex.sdk.barcodeprinter.util;

import android.util.Log;

public final class DebugLog {

    private static final String TAG = "bralarex";

    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
