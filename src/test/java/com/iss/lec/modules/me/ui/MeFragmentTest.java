/*
 * Tests the personal account dashboard on the me tab: the name, member level, points, enquiry and
 * quote counts and message badge come from the server. Order shortcuts are blocked by an
 * authentication prompt until the account is authenticated. A pull on the scroll content reloads
 * the account, so server-side changes show up without leaving the screen. pull builds that gesture
 * from raw touch events.
 */
package com.iss.lec.modules.me.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.me.ui.auth.AuthMainActivity;
import com.iss.lec.modules.order.ui.OrderListActivity;
import com.iss.lec.modules.other.ui.message.MessageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MeFragmentTest extends AppTest {

    @Test
    public void dashboardShowsTheAccountAndRefreshesOnPull() {
        // Replaces the quotations with two for user u1: one with an empty quotation list and one
        // with a single price. The dashboard must count both as enquired (2) and only the one with
        // a quotation as quoted (1).
        server.state.table("quotations").clear();
        server.state.table("quotations").add(JSON.parseObject("{\"carrierId\":\"u1\",\"quotationList\":[]}"));
        server.state.table("quotations").add(JSON.parseObject("{\"carrierId\":\"u1\",\"quotationList\":[{\"price\":100}]}"));
        login();
        click(R.id.tv_main_tab_me);
        // With no user name on the account yet, the top name shows the phone number.
        assertEquals("13800000001", text(R.id.tv_me_top_name));
        assertEquals("白银会员", text(R.id.tv_me_top_vip_level_value));
        assertEquals("120", text(R.id.tv_integral));
        assertEquals(string(R.string.enquiried_count, 2), text(R.id.tv_me_enquiried_count));
        assertEquals(string(R.string.quoted_count, 1), text(R.id.tv_me_quoted_count));
        assertEquals("1", text(R.id.tv_system_msg_count));
        // The right title button opens the message screen; back returns to the dashboard.
        click(R.id.common_btn_right);
        current(MessageActivity.class);
        back();

        // not authenticated yet: the order shortcuts ask for the authentication first
        click(R.id.tv_my_order_to_comment);
        assertTrue(texts().contains(string(R.string.auth_need_all_pass)));
        // Confirming the prompt leads to the authentication hub.
        clickText(string(R.string.confirm));
        current(AuthMainActivity.class);
        back();

        // Edits the server's account in place: a user name, a name-auth check status of 3 and one
        // qualification entry with service code 01 and status 2. None of this is visible until the
        // dashboard reloads.
        JSONObject account = server.state.find("accounts", "userId", "u1");
        account.put("userName", "张师傅");
        account.getJSONObject("nameAuth").put("checkStatus", "3");
        account.put("qualityParams", JSON.parseArray("[{\"servCode\":\"01\",\"servStatus\":2}]"));
        pull(view(R.id.sv_me_content));
        // The new user name replacing the phone number shows that the pull fetched the account
        // again.
        until("the refreshed name", () -> "张师傅".equals(text(R.id.tv_me_top_name)));

        click(R.id.tv_my_order_to_comment);
        // With the account now passing, the same shortcut opens the order list directly at tab 4
        // instead of the prompt.
        assertEquals(4, current(OrderListActivity.class).getIntent().getIntExtra(OrderListActivity.KEY_INIT_TAB, -1));
    }

    /** Drags the content down, step by step, far past the header, and lets go. */
    private void pull(View v) {
        long t = SystemClock.uptimeMillis();
        // Touches down at y 0 so the whole drag runs downward from the top edge.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
        // Moves in 20-pixel steps to y 1000, 50 moves in all, each 20 later than the last.
        for (int y = 20; y <= 1000; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Lifts at the last point, and settle lets the refresh that follows run.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 1000, 0));
        settle();
    }
}
