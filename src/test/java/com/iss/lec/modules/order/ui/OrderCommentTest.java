package com.iss.lec.modules.order.ui;

import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Covers the comment tab: viewing the shipper's comment on a finished order, then publishing the
 * carrier's own. Publishing is refused until an overall rating is chosen and until every category
 * has stars. The saved comment lands in the server's comments table and the order's comment status
 * changes.
 */
public class OrderCommentTest extends OrderAppTest {

    @Test
    public void shippersCommentIsShownAndTheCarriersPublishedOnceComplete() {
        openOrders();
        clickText(string(R.string.order_tab_comment));
        clickInRow("DD202612010005", R.id.tv_order_item_see_comment);
        current(OrderCommentActivity.class);
        assertTrue(texts().containsAll(Arrays.asList("好评", "运输时效", "准时送达，服务很好", "王经理")));
        back();

        clickInRow("DD202612010005", R.id.tv_order_item_to_comment);
        clickText(string(R.string.publish));
        assertEquals(string(R.string.comment_overall_empty), toast());
        view(R.id.rb_order_comment_medium).performClick();
        clickText(string(R.string.publish));
        // The message names the first category still unrated.
        assertEquals(string(R.string.comment_commentInfos_empty, "服务态度"), toast());

        ListView items = view(R.id.lv_order_comment_type);
        // Only laid-out rows are children of the ListView, so every category row must be on screen
        // for all of them to get 4 stars.
        for (int i = 0; i < items.getChildCount(); i++) {
            ((RatingBar) items.getChildAt(i).findViewById(R.id.rb_order_comment_stars)).setRating(4);
        }
        type(R.id.et_order_comment_message, "货主配合装货");
        clickText(string(R.string.publish));
        assertEquals(string(R.string.order_commit_comments_sucess), toast());
        // The published comment is read as the second record of the comments table.
        JSONObject comment = server.state.table("comments").getJSONObject(1);
        // The medium overall choice is stored as 2.
        assertEquals("2", comment.getString("overall"));
        assertEquals(4, comment.getJSONArray("commentInfos").getJSONObject(2).getIntValue("score"));
        assertEquals("2", order("DD202612010005").getString("commentStatus"));
    }
}
