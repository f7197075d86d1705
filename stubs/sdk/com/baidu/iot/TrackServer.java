// Stand-in for the Baidu IoT track server: keeps in memory the entities and the positions that TrackClient uploads, for tests to read, and pushes commands to the tracking devices.
package com.baidu.iot;

import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TrackServer {

    public static final int STATUS_OK = 0;
    public static final int STATUS_ENTITY_EXISTS = 3005;
    public static final int STATUS_NO_ENTITY = 3003;

    private static final Map<String, String> entities = new LinkedHashMap<String, String>();
    private static final Map<String, List<Location>> tracks = new HashMap<String, List<Location>>();
    private static final Map<String, OnStartTraceListener> devices = new HashMap<String, OnStartTraceListener>();

    /**
     * @return the status: STATUS_OK for a new entity, STATUS_ENTITY_EXISTS when the name is taken
     */
    static synchronized int createEntity(String name, String desc) {
        if (entities.containsKey(name)) {
            return STATUS_ENTITY_EXISTS;
        }
        entities.put(name, desc);
        return STATUS_OK;
    }

    /**
     * @return false when no such entity was created: the server takes no track for it
     */
    static synchronized boolean connect(String entityName, OnStartTraceListener device) {
        if (!entities.containsKey(entityName)) {
            return false;
        }
        devices.put(entityName, device);
        return true;
    }

    static synchronized void disconnect(String entityName) {
        devices.remove(entityName);
    }

    static synchronized void upload(String entityName, Location location) {
        List<Location> track = tracks.get(entityName);
        if (track == null) {
            track = new ArrayList<Location>();
            tracks.put(entityName, track);
        }
        track.add(new Location(location));
    }

    public static synchronized String getEntityDesc(String entityName) {
        return entities.get(entityName);
    }

    public static synchronized boolean isTracking(String entityName) {
        return devices.containsKey(entityName);
    }

    /**
     * The positions uploaded for the entity, oldest first.
     */
    public static synchronized List<Location> getTrack(String entityName) {
        List<Location> track = tracks.get(entityName);
        return track == null ? new ArrayList<Location>() : new ArrayList<Location>(track);
    }

    /**
     * Sends a command to the device tracking the entity; false when no device tracks it.
     */
    public static boolean push(String entityName, byte biz, String message) {
        OnStartTraceListener device;
        synchronized (TrackServer.class) {
            device = devices.get(entityName);
        }
        if (device == null) {
            return false;
        }
        device.onTracePushCallback(biz, message);
        return true;
    }

    public static synchronized void reset() {
        entities.clear();
        tracks.clear();
        devices.clear();
    }
}
