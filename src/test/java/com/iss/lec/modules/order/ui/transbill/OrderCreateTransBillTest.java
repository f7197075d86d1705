/*
 * Creates a transport bill from an order. A malformed container number is refused. A base number
 * with a count expands into consecutive numbers, and commit stores them with the remark and moves
 * the order to status 20.
 */
package com.iss.lec.modules.order.ui.transbill;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OrderCreateTransBillTest extends OrderAppTest {

    @Test
    public void billIsCreatedFromTheOrderAndWaitsForConfirmation() {
        openOrders();
        clickText(string(R.string.order_tab_update));
        clickInRow("DD202612010002", R.id.tv_order_item_waybill_generate);
        current(OrderCreateTransBillActivity.class);
        type(R.id.et_order_trans_bill_box_no, "TBJ1");
        click(R.id.btn_change_step);
        assertEquals(string(R.string.order_box_no_error), toast());
        // TBJU100+2 yields TBJU100 and TBJU101, each followed by a semicolon, as the stored
        // containerNo shows below.
        type(R.id.et_order_trans_bill_box_no, "TBJU100+2");
        click(R.id.btn_change_step);
        type(R.id.et_order_mark, "周末不收货");
        click(R.id.btn_commit);
        assertEquals(string(R.string.order_create_bill_success), toast());
        JSONObject order = order("DD202612010002");
        assertEquals("20", order.getString("orderStatus"));
        assertEquals("TBJU100;TBJU101;", order.getString("containerNo"));
        assertEquals("周末不收货", order.getString("remark"));
    }
}
