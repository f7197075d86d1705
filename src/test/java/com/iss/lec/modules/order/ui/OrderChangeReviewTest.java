/*
 * Reviews a receiver change application on an order in transit. Confirming with no choice toasts
 * one hint and rejecting toasts another. Agreeing changes the receiver in the server's quotation,
 * hides the row's review button, and leaves a modification snapshot whose detail page shows the
 * order's number, status and price.
 */
package com.iss.lec.modules.order.ui;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;
import com.iss.lec.modules.order.ui.orderdetail.OrderModifyDetail;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderChangeReviewTest extends OrderAppTest {

    @Test
    public void agreedChangeApplicationChangesTheReceiverAndLeavesAModificationRecord() {
        openOrders();
        clickText(string(R.string.order_tab_trans));
        clickInRow("DD202612010004", R.id.tv_order_change_review);
        current(OrderChangeReviewActivity.class);
        // The review screen must show the change type, the old and new contact, the delivery way
        // and the new address.
        assertTrue(texts().containsAll(Arrays.asList("配送方式变更", "赵先生", "钱女士", "送货上门", "湖南省长沙市天心区芙蓉南路66号")));
        click(R.id.tv_confirm);
        assertEquals(string(R.string.order_change_review_empty_hit), toast());
        view(R.id.ra_reject).performClick();
        click(R.id.tv_confirm);
        assertEquals(string(R.string.order_review_reject_hit), toast());

        view(R.id.ra_agree).performClick();
        click(R.id.tv_confirm);
        assertEquals(string(R.string.order_change_review_success), toast());
        // The new contact and street are read from the nested quotation, sourceGoods, receiver
        // record.
        JSONObject receiver = order("DD202612010004").getJSONObject("quotation").getJSONObject("sourceGoods").getJSONObject("receiver");
        assertEquals("钱女士", receiver.getString("contactName"));
        assertEquals("芙蓉南路66号", receiver.getString("detailAddr"));
        // Once agreed, the row no longer offers a review.
        assertFalse(row("DD202612010004").findViewById(R.id.tv_order_change_review).isShown());

        clickInRow("DD202612010004", R.id.tv_order_item_status);
        clickText(string(R.string.order_track_tab_snapshot));
        // The snapshot tab must hold exactly two show-detail entries, counted by exact text match.
        assertEquals(2, texts().stream().filter(string(R.string.order_btn_show_detail)::equals).count());
        clickText(string(R.string.order_btn_show_detail));
        current(OrderModifyDetail.class);
        assertTrue(texts().containsAll(Arrays.asList("DD202612010004", "待运输", "¥1,900")));
    }
}
