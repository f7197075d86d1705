/*
 * Opens the order detail by tapping a list row or by scanning an order number. It checks the texts
 * the detail shows and that cancelling from it closes the order. It also checks that scans of an
 * unknown number or of another carrier's order leave the main screen in place with a refusal
 * toast.
 */
package com.iss.lec.modules.order.ui.orderdetail;

import com.google.zxing.BarcodeFormat;
import com.iss.lec.R;
import com.iss.lec.modules.home.ui.MainActivity;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderDetailTest extends OrderAppTest {

    @Test
    public void rowOpensTheOrdersDetail() {
        openOrders();
        clickText(string(R.string.order_all));
        row("DD202612010002").performClick();
        settle();
        current(OrderDetailMainActivity.class);
        assertTrue(texts().containsAll(Arrays.asList("DD202612010002", "待运输", "湖北省武汉市洪山区珞喻路100号", "湖南省长沙市岳麓区麓山南路8号", "日用百货", "¥1,500", string(R.string.order_create_bill_title))));
        // The carrier link is hidden for this order, unlike the assigned order whose carrier list
        // is opened in OrdersTransInfoAndCarriersTest.
        assertFalse(view(R.id.ll_pre_nex_carrier).isShown());
    }

    @Test
    public void cancelOnTheDetailClosesTheOrder() {
        openOrders();
        row("DD202612010001").performClick();
        settle();
        current(OrderDetailMainActivity.class);
        click(R.id.tv_order_cancel_order);
        // Cancel asks for confirmation first; the status changes only after confirm is tapped.
        clickText(string(R.string.confirm));
        assertEquals("15", order("DD202612010001").getString("orderStatus"));
        // Once cancelled, the detail no longer offers the cancel action.
        assertFalse(view(R.id.tv_order_cancel_order).isShown());
    }

    @Test
    public void scannedOrderNumberOpensTheDetailUnlessUnknownOrAnotherCarriers() {
        login();
        scan("DD202612010008", BarcodeFormat.CODE_128);
        current(OrderDetailMainActivity.class);
        assertTrue(texts().contains("DD202612010008"));

        // Going back returns to the main screen, so each later scan starts from the same place.
        back();
        // the detail's and the carriers' refusals come back in either order: the detail's toast is among those shown
        scan("DD209912319999", BarcodeFormat.CODE_128);
        assertTrue(ShadowToast.showedToast(string(R.string.str_order_no_notExist)));
        current(MainActivity.class);

        scan("DD202612020001", BarcodeFormat.CODE_128);
        assertTrue(ShadowToast.showedToast(string(R.string.str_order_no_auth)));
        current(MainActivity.class);
    }
}
