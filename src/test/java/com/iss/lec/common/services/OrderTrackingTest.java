package com.iss.lec.common.services;

import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.iot.TrackServer;
import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

public class OrderTrackingTest extends OrderAppTest {

    /** The device's position (GCJ-02), as the location stand-in answers it. */
    @Before
    public void locate() {
        // Latitude then longitude; the value is cleared after each test so it cannot leak into
        // others.
        System.setProperty("baidu.location", "30.5,114.3");
    }

    @After
    public void unlocate() {
        System.clearProperty("baidu.location");
    }

    /** An order that the driver switched tracking on for in an earlier session, as the app keeps it. */
    private void trackedBefore(String phone, String orderNo) {
        // The cache holds an ordersMap keyed by order number under the prefix plus the driver's
        // phone; commit writes synchronously, so login already finds the order.
        app().getSharedPreferences(OrderCache.PREFS_FILE_NAME, 0).edit()
                .putString(OrderCache.PREFS_KEY_PREFIX + phone, "{\"ordersMap\":{\"" + orderNo + "\":{\"orderNo\":\"" + orderNo + "\"}}}").commit();
    }

    private String gpsSwitch(String orderNo) {
        return ((TextView) row(orderNo).findViewById(R.id.tv_location_lbs)).getText().toString();
    }

    @Test
    public void theGpsSwitchOfAnOrderInTransitUploadsPositionsUntilSwitchedOff() {
        openOrders();
        clickText(string(R.string.order_tab_trans));
        clickInRow("DD202612010004", R.id.tv_location_lbs);
        // Switching on uploads one position; after 30000 ms of advanced time the track must hold
        // exactly two, the count that must not grow once switched off.
        until("a position at the IoT server", () -> !TrackServer.getTrack("CARRIER_u1").isEmpty());
        assertEquals(string(R.string.str_end_order_lbs), gpsSwitch("DD202612010004"));
        advance(30000);
        assertEquals(2, TrackServer.getTrack("CARRIER_u1").size());

        clickInRow("DD202612010004", R.id.tv_location_lbs);
        assertEquals(string(R.string.str_start_order_lbs), gpsSwitch("DD202612010004"));
        // Switching off stops the IoT tracking: another 60000 ms later the track still holds only
        // the two positions.
        assertFalse(TrackServer.isTracking("CARRIER_u1"));
        advance(60000);
        assertEquals(2, TrackServer.getTrack("CARRIER_u1").size());
        List<String> reported = new ArrayList<>();
        // The backend's tdsInfos records for this order must carry statuses "3" then "4", in the
        // order the table holds them.
        for (Object o : server.state.where("tdsInfos", "orderNo", "DD202612010004")) {
            reported.add(((JSONObject) o).getString("orderStatus"));
        }
        assertEquals(Arrays.asList("3", "4"), reported);
    }

    @Test
    public void anOrderSignedElsewhereEndsTheUploadWhenTheInTransitListComesBackEmpty() {
        openOrders();
        clickText(string(R.string.order_tab_trans));
        clickInRow("DD202612010004", R.id.tv_location_lbs);
        until("tracking", () -> TrackServer.isTracking("CARRIER_u1"));
        // The order is marked "4" straight in the server's data; moving to another tab and back
        // reloads the in-transit list, which is then empty, and that must end the upload.
        order("DD202612010004").put("orderStatus", "4");
        clickText(string(R.string.order_all));
        clickText(string(R.string.order_tab_trans));
        until("the upload ends", () -> !TrackServer.isTracking("CARRIER_u1"));
    }

    @Test
    public void anOrderTrackedInAnEarlierSessionUploadsConvertedPositionsAfterLogin() {
        trackedBefore("13800000001", "DD202612010004");
        login();
        until("a position at the IoT server", () -> !TrackServer.getTrack("CARRIER_u1").isEmpty());
        // The track entity of this driver is described as belong_420100.
        assertEquals("belong_420100", TrackServer.getEntityDesc("CARRIER_u1"));
        Location first = TrackServer.getTrack("CARRIER_u1").get(0);
        assertEquals(30.5, first.getLatitude(), 0.01);
        // Within 0.01 of 30.5 but not within 0.0001: the position set in GCJ-02 is converted
        // before upload, which shifts it slightly.
        assertNotEquals(30.5, first.getLatitude(), 0.0001);
    }

    @Test
    public void screenOnRestartsTheUploadThatTheSystemEnded() {
        trackedBefore("13800000001", "DD202612010004");
        login();
        until("tracking", () -> TrackServer.isTracking("CARRIER_u1"));
        // Stopping the monitor service stands for the system ending it; the tracking must be gone
        // before the screen-on broadcast, so the restart is really proved.
        app().stopService(new Intent(app(), BaiduIotMonitorService.class));
        settle();
        assertFalse(TrackServer.isTracking("CARRIER_u1"));
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        until("tracking again", () -> TrackServer.isTracking("CARRIER_u1"));
    }
}
