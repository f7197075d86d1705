// Stand-in for the Baidu map SDK's link to the Baidu Map app: no such app is on the device, so connecting binds nothing and invoking stops the polling thread.
package com.baidu.mapapi.utils;

import android.content.Context;

import com.baidu.open.aidl.IComOpenClient;

final class MapServiceHelper {
    static final String TAG = "MapServiceHelper";
    static IComOpenClient openClient;
    static boolean clientReady;
    static Context context;
    static Thread pollThread;

    static void connectService(Context context) {
        MapServiceHelper.context = context;
    }

    static void invokeService(int mode, Context context) {
        if (pollThread != null) {
            pollThread.interrupt();
        }
    }
}
