package com.iss.lec.common.services;

import android.content.Intent;
import android.location.Location;

import com.baidu.iot.TrackServer;
import com.iss.lec.AppTest;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

public class OrderTrackingTest extends AppTest {

    /** An order that the driver switched tracking on for in an earlier session, as the app keeps it. */
    private void trackedBefore(String phone, String orderNo) {
        app().getSharedPreferences(OrderCache.PREFS_FILE_NAME, 0).edit()
                .putString(OrderCache.PREFS_KEY_PREFIX + phone, "{\"ordersMap\":{\"" + orderNo + "\":{\"orderNo\":\"" + orderNo + "\"}}}").commit();
    }

    @Test
    public void aTrackedOrderUploadsConvertedPositionsAfterLogin() {
        System.setProperty("baidu.location", "30.5,114.3");
        trackedBefore("13800000001", "D001");
        login();
        until("a position at the IoT server", () -> !TrackServer.getTrack("CARRIER_u1").isEmpty());
        assertEquals("belong_420100", TrackServer.getEntityDesc("CARRIER_u1"));
        Location first = TrackServer.getTrack("CARRIER_u1").get(0);
        assertEquals(30.5, first.getLatitude(), 0.01);
        assertNotEquals(30.5, first.getLatitude(), 0.0001);
        advance(30000);
        List<Location> track = TrackServer.getTrack("CARRIER_u1");
        assertEquals(2, track.size());
    }

    @Test
    public void screenOnRestartsTheUploadThatTheSystemEnded() {
        System.setProperty("baidu.location", "30.5,114.3");
        trackedBefore("13800000001", "D001");
        login();
        until("tracking", () -> TrackServer.isTracking("CARRIER_u1"));
        app().stopService(new Intent(app(), BaiduIotMonitorService.class));
        settle();
        assertFalse(TrackServer.isTracking("CARRIER_u1"));
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        until("tracking again", () -> TrackServer.isTracking("CARRIER_u1"));
    }
}
