package com.iss.lec.modules.order.ui.transbill;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;
import com.iss.ua.common.component.selectdatetimeview.gcwheeltime.GcWheelView;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderGetDownGoodsTest extends OrderAppTest {

    @Test
    public void pickupWithAPickedTimeAndUnloadingAreRecordedOnTheOrder() {
        openOrders();
        clickText(string(R.string.order_tab_update));
        clickInRow("DD202612010002", R.id.btn_get_goods);
        current(OrderGetDownGoodsActivity.class);
        click(R.id.tv_confirm);
        assertEquals(string(R.string.pre_carrier_name_hit), toast());
        type(R.id.txt_shipper_name, "王经理");
        type(R.id.txt_get_name, "张师傅");
        click(R.id.tv_goods_date);
        GcWheelView years = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ua_selectdatetimeview_gc_year);
        int thisYear = years.getCurrentItem();
        dragDownOneRow(years);
        until("last year on the wheel", () -> years.getCurrentItem() == thisYear - 1);
        clickText(string(R.string.confirm));
        String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        assertTrue(text(R.id.tv_goods_date).startsWith(lastYear));
        click(R.id.tv_confirm);
        assertEquals(string(R.string.order_add_get_goods_success), toast());
        JSONObject pickup = (JSONObject) server.state.table("orderTracks").get(server.state.table("orderTracks").size() - 1);
        assertEquals("2", pickup.getString("opeType"));
        assertTrue(pickup.getString("transferTime").startsWith(lastYear));
        assertFalse(row("DD202612010002").findViewById(R.id.btn_get_goods).isShown());

        clickText(string(R.string.order_tab_trans));
        clickInRow("DD202612010004", R.id.btn_get_goods);
        type(R.id.txt_shipper_name, "刘师傅");
        click(R.id.tv_confirm);
        assertEquals(string(R.string.order_add_down_goods_success), toast());
        assertTrue(order("DD202612010004").getBooleanValue("goodsUnloaded"));
    }

    /** A finger drags the wheel (of seven rows) down by one row. */
    private void dragDownOneRow(View wheel) {
        int row = wheel.getHeight() / 7, x = wheel.getWidth() / 2, y = wheel.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + row / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y + row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + row, 0));
        settle();
    }
}
