/*
 * Drives the out-car screen from the update tab for one order: a blank driver name is refused, and
 * a named driver starts the transport. It then checks the order's new status, the newest track
 * entry and the transport tab's contents against the test server's state.
 */
package com.iss.lec.modules.order.ui;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class OrderStatusOutCarTest extends OrderAppTest {

    @Test
    public void outCarStartsTheTransportWithTheDriverOnceTheNameIsValid() {
        openOrders();
        clickText(string(R.string.order_tab_update));
        clickInRow("DD202612010003", R.id.tv_order_item_out_bus);
        current(OrderStatusOutCarActivity.class);
        assertEquals("13800000001", text(R.id.et_order_update_contact));
        click(R.id.btn_out_car);
        // The contact field comes prefilled, but the driver field does not, so the first tap only
        // yields the driver hint.
        assertEquals(string(R.string.error_driver_hint), toast());

        type(R.id.et_order_update_driver, "张师傅");
        click(R.id.btn_out_car);
        assertEquals(string(R.string.order_commit_status_sucess), toast());
        assertEquals("3", order("DD202612010003").getString("orderStatus"));
        // The newest track is read as the last row of the orderTracks table, so this relies on the
        // submit appending its entry at the end.
        JSONObject step = (JSONObject) server.state.table("orderTracks").get(server.state.table("orderTracks").size() - 1);
        assertEquals("张师傅", step.getJSONObject("contacter").getString("userName"));
        clickText(string(R.string.order_tab_trans));
        // The order now appears on the transport tab, ahead of the order that was already there.
        assertEquals(Arrays.asList("DD202612010003", "DD202612010004"), orderNos());
    }
}
