package com.baidu.mapapi.utils;

import android.content.Context;

/**
 * Loops until pollThread is interrupted; once three seconds have passed, it connects and invokes
 * the service once and then stops.
 */
final class PollTask implements Runnable {

    final Context context;
    final int mode;

    PollTask(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();

        do {
            if (System.currentTimeMillis() - start > 3 * 1000) {
                // 超过3s后，使用此方法连接Open
                MapServiceHelper.connectService(context);
                MapServiceHelper.invokeService(mode, context);
                break;
            }
        } while (!MapServiceHelper.pollThread.isInterrupted());
    }
}
