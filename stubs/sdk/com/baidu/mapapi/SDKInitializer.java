// Stand-in for the Baidu map SDK: nothing to set up for the stand-in map and location classes.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
