// Stand-in for the Baidu IoT track SDK: answer to TrackClient.startTracking, and the server's commands to the device.
package com.baidu.iot;

public interface OnStartTraceListener {

    void onTraceCallback(int status, String message);

    void onTracePushCallback(byte biz, String message);
}
