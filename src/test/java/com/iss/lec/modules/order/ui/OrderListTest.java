/*
 * Exercises the order list tabs against the server's orders table. Each status tab holds its own
 * orders, pull-to-refresh picks up a record added on the server, the all tab pages ten at a time,
 * and a long press copies an order number. Other tests cancel from a row, where the server's
 * current status decides the outcome, and search by number with an optional paid-only filter. Two
 * private helpers feed touch and scroll input to the visible RefreshListView.
 */
package com.iss.lec.modules.order.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;
import com.iss.ua.common.component.refreshlistview.RefreshListView;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderListTest extends OrderAppTest {

    @Test
    public void tabsShowTheCarriersOrdersByStatusWithRefreshPagingAndCopy() {
        openOrders();
        assertEquals(Arrays.asList("DD202612010001"), orderNos());
        clickText(string(R.string.order_tab_trans));
        assertEquals(Arrays.asList("DD202612010004"), orderNos());

        // The clone keeps everything that placed the original on the quote tab, and only the
        // number changes, so the refresh must add exactly one row.
        JSONObject added = (JSONObject) order("DD202612010001").clone();
        added.put("orderNo", "DD202612030001");
        server.state.table("orders").add(added);
        clickText(string(R.string.order_tab_quote));
        pull();
        assertEquals(Arrays.asList("DD202612010001", "DD202612030001"), orderNos());

        // Four more copies, DD202612030002 to DD202612030005, make the all tab long enough to need
        // a second page.
        for (int i = 2; i <= 5; i++) {
            JSONObject more = (JSONObject) order("DD202612010006").clone();
            more.put("orderNo", "DD20261203000" + i);
            server.state.table("orders").add(more);
        }
        clickText(string(R.string.order_all));
        // The first page stops at 10 orders, and the next load brings the list to 13.
        assertEquals(10, orderNos().size());
        scrollToEnd();
        assertEquals(13, orderNos().size());
        // A further load at the end finds nothing; the no-more-data toast is checked after
        // advancing 1000 ms.
        scrollToEnd();
        advance(1000);
        assertEquals(string(R.string.no_more_data), toast());

        row("DD202612010003").performLongClick();
        assertEquals("DD202612010003", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals(string(R.string.str_order_is_copy), toast());
    }

    @Test
    public void cancelFromTheRowClosesTheOrderUnlessItsStatusHasChanged() {
        openOrders();
        // The server's status changes without the list knowing, so the cancel must fail with the
        // status error.
        order("DD202612010001").put("orderStatus", "3");
        clickInRow("DD202612010001", R.id.tv_order_cancel_order);
        clickText(string(R.string.confirm));
        assertEquals(string(R.string.order_commit_status_error), toast());

        // With status 10 the cancel goes through, the server stores 15 and the quote tab empties.
        order("DD202612010001").put("orderStatus", "10");
        clickInRow("DD202612010001", R.id.tv_order_cancel_order);
        clickText(string(R.string.confirm));
        assertEquals("15", order("DD202612010001").getString("orderStatus"));
        assertTrue(orderNos().isEmpty());
    }

    @Test
    public void searchFindsOrdersByNumberAndOnlyPaidOnesWithTheFilter() {
        openOrders();
        click(R.id.common_btn_right);
        // Part of a number, 0003, is enough to find DD202612010003.
        type(R.id.search_edit, "0003");
        click(R.id.iv_btn_search);
        assertEquals(Arrays.asList("DD202612010003"), orderNos());

        back();
        click(R.id.common_btn_right);
        type(R.id.search_edit, "DD2026120100");
        // With the filter checked, only paid orders among the DD2026120100 numbers remain: just
        // DD202612010005.
        view(R.id.ck_filter_status).performClick();
        click(R.id.iv_btn_search);
        current(OrderSearchListActivity.class);
        assertEquals(Arrays.asList("DD202612010005"), orderNos());
    }

    /**
     * Simulates a pull-down on the visible list: a press at y 10, a drag to y 400 100 ms later and
     * a release at 200 ms (a 390 px pull), then settle.
     */
    private void pull() {
        RefreshListView list = (RefreshListView) list();
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 400, 0));
        settle();
    }

    private void scrollToEnd() {
        RefreshListView list = (RefreshListView) list();
        // Scrolls half a list height per step until the last item shows, giving up after 50 steps
        // so a list that keeps growing cannot loop forever.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        // Scrolling by code does not report a scroll-state change, so the idle state is reported
        // directly to run the list's end-of-scroll handling.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }
}
