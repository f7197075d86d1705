// Stand-in for the Baidu navigation SDK: its debug log, written to the Android log.
package com.baidu.navisdk.adapter;

import android.util.Log;

public class BNOuterLogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
