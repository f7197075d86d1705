// Stand-in for the Baidu IoT track SDK: answer to TrackClient.stopTracking.
package com.baidu.iot;

public interface OnStopTraceListener {

    void onStopTraceSuccess();

    void onStopTraceFailed(int status, String message);
}
