// Stand-in for the Baidu IoT track SDK: the broker account (not checked here) and the entity whose track is uploaded.
package com.baidu.iot;

public class TrackModel {

    final String entityName;

    public TrackModel(String brokerUrl, String userName, String password, String uuid, String entityName) {
        this.entityName = entityName;
    }
}
