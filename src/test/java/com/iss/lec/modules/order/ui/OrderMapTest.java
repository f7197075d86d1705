/*
 * Checks the map link's navigation to the unloading point. With a device position set through the
 * baidu.location property, navigation starts from that position. An order whose unloading latitude
 * is removed only toasts the location error.
 */
package com.iss.lec.modules.order.ui;

import android.os.Environment;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;

public class OrderMapTest extends OrderAppTest {

    @After
    public void forgetPosition() {
        System.clearProperty("baidu.location");
    }

    @Test
    public void mapLinkNavigatesFromHereToTheOrdersPointUnlessItIsUnknown() {
        // The value is latitude then longitude, matched below to within 1e-9.
        System.setProperty("baidu.location", "30.50,114.30");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Removed before the orders load, so DD202612010003 reaches the list without an unloading
        // latitude.
        order("DD202612010003").remove("receiveGoodsLat");
        openOrders();
        clickText(string(R.string.order_tab_trans));
        clickInRow("DD202612010004", R.id.tv_show_map);
        clickText(string(R.string.order_nav_to_unloading));
        BNRoutePlanNode start = (BNRoutePlanNode) current(OrderMapActivity.class).getIntent().getSerializableExtra("routePlanNode");
        assertEquals(30.50, start.getLatitude(), 1e-9);
        assertEquals(114.30, start.getLongitude(), 1e-9);

        back();
        current(OrderListActivity.class);
        clickText(string(R.string.order_tab_update));
        clickInRow("DD202612010003", R.id.tv_show_map);
        clickText(string(R.string.order_nav_to_unloading));
        // Without an unloading point no navigation starts; only the location error is toasted.
        assertEquals(string(R.string.str_get_device_location_error_2), toast());
    }
}
