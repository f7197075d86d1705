/*
 * Changes the bill's time requirements. The preset plan time is refused on completion. After
 * clearing the last time and picking a new plan time, the pickup time follows the plan and a
 * morning slot is chosen, and the bill's commit stores both.
 */
package com.iss.lec.modules.order.ui.transbill;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderTimeRequiredTest extends OrderAppTest {

    @Test
    public void timeRequirementsOfTheBillAreChangedOnlyToAPlanAhead() {
        openOrders();
        clickText(string(R.string.order_tab_update));
        clickInRow("DD202612010002", R.id.tv_order_item_waybill_generate);
        click(R.id.btn_change_step);
        click(R.id.ll_time_require);
        current(OrderTimeRequiredActivity.class);
        assertEquals("2026-12-03 08:00", text(R.id.tv_plan_time));
        // The prefilled plan time is refused as it stands, so a plan time has to be picked again.
        click(R.id.btn_time_completed);
        assertEquals(string(R.string.str_order_plan_time_error), toast());

        click(R.id.iv_empty_last_time);
        click(R.id.tv_plan_time);
        clickText(string(R.string.confirm));
        String plan = text(R.id.tv_plan_time);
        // Picking the plan time also fills the pickup time with the same value.
        assertEquals(plan, text(R.id.tv_pick_up_goods_time));
        click(R.id.tv_pick_up_goods_time_desc);
        clickText(string(R.string.day_of_morning));
        click(R.id.btn_time_completed);

        current(OrderCreateTransBillActivity.class);
        assertTrue(texts().contains(plan));
        click(R.id.btn_commit);
        JSONObject order = order("DD202612010002");
        assertEquals(plan, order.getString("planSendTime"));
        // The chosen morning slot is stored as the code 05.
        assertEquals("05", order.getString("pickUpTimeType"));
    }
}
