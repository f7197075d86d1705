/*
 * Signs a delivery from the transport tab. A receiver name alone is refused until something is
 * drawn on the signature pad. The signed submit then moves the order on, records the receiver on
 * the newest track entry and stores the signature image as a file the track points at.
 */
package com.iss.lec.modules.order.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class OrderStatusUpdateSingleTest extends OrderAppTest {

    @Test
    public void deliveryIsSignedWithTheUploadedHandSignature() {
        openOrders();
        clickText(string(R.string.order_tab_trans));
        clickInRow("DD202612010004", R.id.tv_order_send_sign);
        current(OrderStatusUpdateSingleActivity.class);
        type(R.id.et_order_receipt_receiver, "赵先生");
        clickText(string(R.string.commit));
        assertEquals(string(R.string.order_status_contactor_sign_draw), toast());

        // A down, move and up sequence of synthetic touches, 50 ms apart, draws one stroke from
        // (20,20) to (120,80). That is enough for the second commit to pass the drawing check.
        View pad = view(R.id.widget_sign);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 120, 80, 0));
        clickText(string(R.string.commit));
        assertEquals(string(R.string.order_commit_status_sucess), toast());
        JSONObject order = order("DD202612010004");
        assertEquals("4", order.getString("orderStatus"));
        JSONObject signed = (JSONObject) server.state.table("orderTracks").get(server.state.table("orderTracks").size() - 1);
        assertEquals("赵先生", signed.getJSONObject("contacter").getString("userName"));
        // The track's fileId must match an attachID in the files table, which shows the signature
        // upload reached the server and was linked to this track.
        assertNotNull(server.state.find("files", "attachID", signed.getString("fileId")));
    }
}
