// Stand-in for the Baidu IoT track SDK: while tracking, asks the GeoLocator for a position every gather interval (on the main looper) and uploads it to the in-memory TrackServer.
package com.baidu.iot;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

public class TrackClient {

    private final GeoLocator locator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int gatherIntervalSeconds = 5;
    private TrackModel model;

    private final Runnable gather = new Runnable() {
        @Override
        public void run() {
            Location location = locator.getLocation();
            if (location != null) {
                TrackServer.upload(model.entityName, location);
            }
            handler.postDelayed(this, gatherIntervalSeconds * 1000L);
        }
    };

    public TrackClient(Context context, String accessKey, String secretKey, int envId, GeoLocator locator) {
        this.locator = locator;
    }

    public void setGatherInterval(int seconds) {
        gatherIntervalSeconds = seconds;
    }

    public void createEntity(String name, String desc, OnEntityListener listener) {
        int status = TrackServer.createEntity(name, desc);
        listener.onCreateEntityCallback("{\"status\":" + status + ",\"message\":\""
                + (status == TrackServer.STATUS_OK ? "created " : "exists ") + name + "\"}");
    }

    public void startTracking(TrackModel model) {
        startTracking(model, new OnStartTraceListener() {
            @Override
            public void onTraceCallback(int status, String message) {
            }

            @Override
            public void onTracePushCallback(byte biz, String message) {
            }
        });
    }

    /**
     * Starting again, e.g. for another entity, moves the running gather to the new model; an entity never created
     * is refused.
     */
    public void startTracking(TrackModel model, OnStartTraceListener listener) {
        if (this.model != null) {
            TrackServer.disconnect(this.model.entityName);
        }
        handler.removeCallbacks(gather);
        if (!TrackServer.connect(model.entityName, listener)) {
            this.model = null;
            listener.onTraceCallback(TrackServer.STATUS_NO_ENTITY, "no entity " + model.entityName);
            return;
        }
        this.model = model;
        handler.post(gather);
        listener.onTraceCallback(0, "tracking " + model.entityName);
    }

    public void stopTracking(OnStopTraceListener listener) {
        if (model == null) {
            listener.onStopTraceFailed(1, "tracking not started");
            return;
        }
        handler.removeCallbacks(gather);
        TrackServer.disconnect(model.entityName);
        model = null;
        listener.onStopTraceSuccess();
    }
}
