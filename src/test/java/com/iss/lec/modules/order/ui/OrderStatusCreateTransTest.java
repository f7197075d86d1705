/*
 * Generates a waybill for an assigned order from the update tab. The number comes from a button.
 * The person, and then the handover row from the previous carrier, are required in that order. A
 * successful commit sets the order's status, stores the number and records the handover name in
 * orderCarriers.
 */
package com.iss.lec.modules.order.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderStatusCreateTransTest extends OrderAppTest {

    @Test
    public void assignedOrdersWaybillIsGeneratedWithTheHandoverFromItsCarrier() {
        // Set before openOrders, so the list loads the order in status 12, where its row offers
        // waybill generation.
        order("DD202612010001").put("orderStatus", "12");
        openOrders();
        clickText(string(R.string.order_tab_update));
        clickInRow("DD202612010001", R.id.tv_order_item_waybill_generate);
        current(OrderStatusCreateTransActivity.class);
        click(R.id.btn_create_trans_no);
        String number = text(R.id.et_order_update_transNo);
        // Only the YD prefix is fixed; the whole number is kept to compare with the server's
        // record.
        assertTrue(number.startsWith("YD"));
        clickText(string(R.string.commit));
        assertEquals(string(R.string.error_input_options_name), toast());
        type(R.id.et_create_trans_persion, "张师傅");
        clickText(string(R.string.commit));
        assertEquals(string(R.string.pre_carrier_name_hit), toast());

        // The first handover row's fields are set on its EditTexts directly, then the receipt date
        // is picked through its dialog's confirm.
        View handover = ((ListView) view(R.id.lv_order_pre_carrier_list)).getChildAt(0);
        ((EditText) handover.findViewById(R.id.et_create_trans_pre_carrier_name)).setText("王经理");
        ((EditText) handover.findViewById(R.id.et_receiver_goods_person)).setText("张师傅");
        handover.findViewById(R.id.tv_receive_goods_date).performClick();
        clickText(string(R.string.confirm));
        clickText(string(R.string.commit));
        assertEquals(string(R.string.order_commit_status_sucess), toast());
        JSONObject order = order("DD202612010001");
        // A successful commit moves the order from status 12 to 2.
        assertEquals("2", order.getString("orderStatus"));
        assertEquals(number, order.getString("waybillNumber"));
        // The handover name is the deliveryName of the first orderCarriers record for this order.
        assertEquals("王经理", server.state.where("orderCarriers", "orderNo", "DD202612010001").getJSONObject(0).getString("deliveryName"));
    }
}
