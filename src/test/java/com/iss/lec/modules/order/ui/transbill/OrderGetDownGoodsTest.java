/*
 * Records pickup and unloading through the same goods screen. For an order on the update tab, both
 * names and a picked time are needed, and the pickup is appended as a track entry. For an order in
 * transport, only the shipper name is typed and the order is marked unloaded.
 */
package com.iss.lec.modules.order.ui.transbill;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderGetDownGoodsTest extends OrderAppTest {

    @Test
    public void pickupAtAPickedTimeAndUnloadingAreRecordedOnTheOrder() {
        openOrders();
        clickText(string(R.string.order_tab_update));
        clickInRow("DD202612010002", R.id.btn_get_goods);
        current(OrderGetDownGoodsActivity.class);
        click(R.id.tv_confirm);
        // Confirming with both names empty is refused with the carrier-name hint.
        assertEquals(string(R.string.pre_carrier_name_hit), toast());
        type(R.id.txt_shipper_name, "王经理");
        type(R.id.txt_get_name, "张师傅");
        click(R.id.tv_goods_date);
        clickText(string(R.string.confirm));
        click(R.id.tv_confirm);
        assertEquals(string(R.string.order_add_get_goods_success), toast());
        // The pickup is read as the last orderTracks row.
        JSONObject pickup = (JSONObject) server.state.table("orderTracks").get(server.state.table("orderTracks").size() - 1);
        assertEquals("2", pickup.getString("opeType"));
        // the picked time, to the second (the time shown when the screen opens has minutes only)
        assertTrue(pickup.getString("transferTime").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // After pickup, that row no longer shows the goods button.
        assertFalse(row("DD202612010002").findViewById(R.id.btn_get_goods).isShown());

        clickText(string(R.string.order_tab_trans));
        clickInRow("DD202612010004", R.id.btn_get_goods);
        type(R.id.txt_shipper_name, "刘师傅");
        click(R.id.tv_confirm);
        assertEquals(string(R.string.order_add_down_goods_success), toast());
        // Here the same button led to unloading, so only the shipper name was needed.
        assertTrue(order("DD202612010004").getBooleanValue("goodsUnloaded"));
    }
}
