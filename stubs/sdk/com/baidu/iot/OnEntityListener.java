// Stand-in for the Baidu IoT track SDK: answer to TrackClient.createEntity.
package com.baidu.iot;

public interface OnEntityListener {

    void onCreateEntityCallback(String json);

    void onRequestFailedCallback(String message);
}
