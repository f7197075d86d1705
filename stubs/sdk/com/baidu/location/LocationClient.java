// Stand-in for the Baidu location SDK: answers the position set in system property "baidu.location" ("latitude,longitude[,province,city[,district,street]]", taken as already in the requested coordinate type; the address parts, when given, make the fix's address); unset or unreadable gives TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String POSITION_PROPERTY = "baidu.location";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored in this stub, unlike the Baidu SDK, which needs it to reach the
     * device's location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    private static BDLocation currentLocation() {
        try {
            String[] parts = (System.getProperty(POSITION_PROPERTY) + ",,,,").split(",", -1);
            Address address = parts[2].trim().isEmpty() ? null
                    : new Address(parts[2].trim(), parts[3].trim(), parts[4].trim(), parts[5].trim());
            return new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), address);
        } catch (RuntimeException e) {
            return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, null);
        }
    }
}
