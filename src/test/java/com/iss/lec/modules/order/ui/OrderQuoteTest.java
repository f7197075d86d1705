/*
 * Submits a supplementary quote for a quote-tab order. The field starts with the current price of
 * 1200, and an empty or zero price is each refused with its own message. 1350.5 is stored as the
 * quotation's transport price before the screen returns to the list.
 */
package com.iss.lec.modules.order.ui;

import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OrderQuoteTest extends OrderAppTest {

    @Test
    public void supplementaryQuoteSetsTheOrdersPriceOnceItIsValid() {
        openOrders();
        clickInRow("DD202612010001", R.id.tv_order_item_quote);
        current(OrderQuoteActivity.class);
        assertEquals("1200", text(R.id.et_order_quote_price));
        type(R.id.et_order_quote_price, "");
        clickText(string(R.string.commit));
        assertEquals(string(R.string.order_quote_once_hint), toast());
        type(R.id.et_order_quote_price, "0");
        clickText(string(R.string.commit));
        assertEquals(string(R.string.order_quote_once_error), toast());

        type(R.id.et_order_quote_price, "1350.5");
        clickText(string(R.string.commit));
        assertEquals(string(R.string.order_commit_quote_success), toast());
        // A delta of 0 requires the stored double to come back exactly as typed.
        assertEquals(1350.5, order("DD202612010001").getJSONObject("quotation").getDoubleValue("transPrice"), 0);
        current(OrderListActivity.class);
    }
}
