/*
 * Opens an order's detail from the all tab and then its goods section, checking the goods totals
 * as formatted text (the weight with a thousands separator) and the goods name, packing and
 * requirement.
 */
package com.iss.lec.modules.order.ui;

import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderGoodsDetailTest extends OrderAppTest {

    @Test
    public void detailOpensTheGoodsWithTotalsAndRequirements() {
        openOrders();
        clickText(string(R.string.order_all));
        // The row click opens the order detail, and settle runs before the goods section is
        // clicked.
        row("DD202612010002").performClick();
        settle();
        click(R.id.ll_goods_parent);
        current(OrderGoodsDetail.class);
        assertEquals("50", text(R.id.tv_order_goods_totalCount));
        assertEquals("2,500", text(R.id.tv_order_goods_totalWeight));
        assertEquals("12.5", text(R.id.tv_order_goods_toalVolume));
        assertTrue(texts().containsAll(Arrays.asList("日用百货", "纸箱", "防潮")));
    }
}
