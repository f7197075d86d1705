// Stand-in for the okhttputils library (not served): argument check helper.
package com.zhy.http.okhttp.utils;

public class Exceptions {
    public static void illegalArgument(String msg) {
        throw new IllegalArgumentException(msg);
    }
}
