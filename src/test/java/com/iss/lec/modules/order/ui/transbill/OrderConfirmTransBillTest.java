/*
 * Confirms a transport bill in two ways. A plain order is first set to status 20 so the confirm
 * action is offered. An assigned order also needs a waybill number and the handover name of its
 * upstream carrier. Each test walks the required-field toasts in step order, then checks the
 * freight, status and waybill number stored on the server.
 */
package com.iss.lec.modules.order.ui.transbill;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderConfirmTransBillTest extends OrderAppTest {

    @Test
    public void billIsConfirmedWithTheFreightAndGetsItsWaybillNumber() {
        // Writing status 20 straight into the server data puts the order where the confirm action
        // appears, the same status that bill creation leaves behind.
        order("DD202612010002").put("orderStatus", "20");
        openOrders();
        clickText(string(R.string.order_tab_update));
        clickInRow("DD202612010002", R.id.tv_order_bill_confirm);
        current(OrderConfirmTransBillActivity.class);
        click(R.id.btn_change_step);
        click(R.id.btn_commit);
        assertEquals(string(R.string.order_confirm_trans_fee_hit), toast());
        type(R.id.et_order_confirm_price, "1480");
        click(R.id.btn_commit);
        assertEquals(string(R.string.str_order_confirm_trans_succes), toast());
        JSONObject order = order("DD202612010002");
        assertEquals("2", order.getString("orderStatus"));
        // The freight is stored as a number and compared with zero tolerance, since 1480 is exact
        // in a double.
        assertEquals(1480, order.getDoubleValue("finallyPayAmount"), 0);
        assertTrue(order.getString("waybillNumber").startsWith("YD"));
    }

    @Test
    public void assignedOrdersBillIsConfirmedWithItsWaybillNumberAndHandover() {
        openOrders();
        clickText(string(R.string.order_tab_update));
        clickInRow("DD202612010008", R.id.tv_order_bill_confirm);
        current(OrderAssConfirmTransBillActivity.class);
        click(R.id.btn_change_step);
        assertEquals(string(R.string.order_status_transno_hint), toast());
        type(R.id.et_order_trans_bill_no, "YD-0008");
        click(R.id.btn_change_step);
        assertEquals(string(R.string.pre_carrier_name_hit), toast());

        // The handover name sits in the first row of the pre-carrier list, so it is set through
        // that row's own view.
        View handover = ((ListView) view(R.id.lv_order_pre_carrier_list)).getChildAt(0);
        ((EditText) handover.findViewById(R.id.et_create_trans_pre_carrier_name)).setText("陈师傅");
        click(R.id.btn_change_step);
        type(R.id.et_order_confirm_price, "2550");
        click(R.id.btn_commit);
        // The number typed earlier gets past the step check but is refused at commit, and the
        // status stays 20. A number generated by the screen then passes.
        assertEquals("20", order("DD202612010008").getString("orderStatus"));
        assertEquals(string(R.string.error_order_status_transno), toast());
        click(R.id.btn_change_step);
        click(R.id.btn_create_trans_no);
        String number = text(R.id.et_order_trans_bill_no);
        click(R.id.btn_change_step);
        click(R.id.btn_commit);
        assertEquals(string(R.string.str_order_confirm_trans_succes), toast());
        JSONObject order = order("DD202612010008");
        assertEquals("2", order.getString("orderStatus"));
        assertEquals(number, order.getString("waybillNumber"));
        // Index 1 is the carrier row, in the server table's order, that receives the handover
        // name.
        assertEquals("陈师傅", server.state.where("orderCarriers", "orderNo", "DD202612010008").getJSONObject(1).getString("deliveryName"));
    }
}
