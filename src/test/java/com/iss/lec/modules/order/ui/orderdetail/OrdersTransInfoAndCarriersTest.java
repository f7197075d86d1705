/*
 * Follows the trace of an order in transport to its transport info list. It then opens an assigned
 * order's detail and its carrier list, which shows the upstream and downstream carriers.
 */
package com.iss.lec.modules.order.ui.orderdetail;

import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

public class OrdersTransInfoAndCarriersTest extends OrderAppTest {

    @Test
    public void traceOpensTheTransportInfoAndTheDetailTheOrdersCarriers() {
        openOrders();
        clickText(string(R.string.order_tab_trans));
        clickInRow("DD202612010004", R.id.tv_order_item_status);
        clickText(string(R.string.order_show_trans_info));
        current(OrdersTransInfoListActivity.class);
        assertTrue(texts().contains("货单号：HD0004；车号：鄂A12345"));

        // Two backs leave the transport info and the trace, returning to the order list so another
        // tab can be picked.
        back();
        back();
        clickText(string(R.string.order_tab_update));
        row("DD202612010008").performClick();
        settle();
        click(R.id.ll_pre_nex_carrier);
        current(OrdersPreNexCarrierListActivity.class);
        assertTrue(texts().containsAll(Arrays.asList("湖北省武汉市洪山区珞喻路100号", "鄂运物流有限公司", "上游承运商", "湘通快运有限公司", "下游承运商")));
    }
}
