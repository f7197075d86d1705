/*
 * Adds transport info to an order on the update tab. The goods number range is expanded, the car
 * number is held to its four-to-eight-digit rule, and a valid entry is saved on the server before
 * the screen returns to the list.
 */
package com.iss.lec.modules.order.ui;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OrderAddTransInfoTest extends OrderAppTest {

    @Test
    public void transportInfoIsSavedWithRangesExpandedOnceTheNumbersFitTheRules() {
        openOrders();
        clickText(string(R.string.order_tab_update));
        clickInRow("DD202612010003", R.id.tv_order_add_trans_info);
        current(OrderAddTransInfoActivity.class);
        assertEquals("4至8位数字", ((EditText) view(R.id.et_order_trans_bill_car_no)).getHint().toString());
        // hd100+3 is a start number with a count: it becomes three upper-case numbers from HD100,
        // each followed by a semicolon.
        type(R.id.et_order_trans_bill_goods_no, "hd100+3");
        type(R.id.et_order_trans_bill_car_no, "AB12");
        type(R.id.et_order_transinfo_desc, "已装车待发");
        click(R.id.tv_confirm);
        assertEquals(string(R.string.order_car_no_error), toast());
        // The expansion is already in the field even though the save was refused for the car
        // number.
        assertEquals("HD100;HD101;HD102;", text(R.id.et_order_trans_bill_goods_no));

        // 5012345 has seven digits, inside the four-to-eight range.
        type(R.id.et_order_trans_bill_car_no, "5012345");
        click(R.id.tv_confirm);
        assertEquals(string(R.string.order_add_transinfo_success), toast());
        current(OrderListActivity.class);
        JSONObject order = order("DD202612010003");
        assertEquals("HD100;HD101;HD102;", order.getString("waybillNo"));
        // A single accepted car number is stored with the same trailing semicolon.
        assertEquals("5012345;", order.getString("requirementNo"));
    }
}
