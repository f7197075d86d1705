/*
 * Drives the message centre from the title bar's right button and checks its three pages (system
 * messages, activity notices and announcements) against the test server's "news", "reminds" and
 * "notices" tables. openMessages logs in and waits for MessageActivity. in() finds a view inside
 * whichever page fragment is attached. tapRow and checkRow act on data rows by index, skipping
 * list headers. Each test changes the server table, then reads it back through news() or
 * server.state to see what the screen sent.
 */
package com.iss.lec.modules.other.ui.message;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends AppTest {

    /**
     * Every test goes through here first, because in() casts current() to MessageActivity and
     * fails unless that screen is on top.
     */
    private MessageActivity openMessages() {
        login();
        click(R.id.common_btn_right);
        until("the message centre", () -> current() instanceof MessageActivity);
        return current(MessageActivity.class);
    }

    /** The view of the message centre's page that the fragment shows. */
    @SuppressWarnings("unchecked")
    private <V extends View> V in(Class<? extends Fragment> page, int id) {
        // Only fragments that are attached count, so a page must have been shown, as the notice
        // and announcement tabs are by their clicks, before its views can be found. The first
        // fragment of the class wins.
        for (Fragment f : current(MessageActivity.class).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                // getView() is null until the fragment has built its layout. A match that has not
                // done so throws a NullPointerException rather than the AssertionError below.
                return (V) f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    private void tapRow(ListView list, int row) {
        // The position is shifted past the list's header views, so row 0 is the first message
        // whatever headers the list adds. The view and id arguments are left as null and 0.
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
        settle();
    }

    private void checkRow(ListView list, int row) {
        // getChildAt indexes the views currently laid out, not the adapter, so the row must be on
        // screen for the checkbox to be found.
        list.getChildAt(list.getHeaderViewsCount() + row).findViewById(R.id.cb_check_system_msg).performClick();
        settle();
    }

    private String news(String id, String key) {
        // The value comes from the server's stored row, not the screen, so it reflects what the
        // app sent. A field that was never set comes back null, which the delete test relies on
        // for n1.
        return server.state.find("news", "id", id).getString(key);
    }

    @Test
    public void tappingAnUnreadSystemMessageMarksItRead() {
        openMessages();
        ListView list = in(SystemMsgFragment.class, R.id.rlv_system_msg);
        // The adapter count includes headers and footers, so both are subtracted to leave the two
        // seeded messages.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Row 1 is n1 here: the delete test shows that row 0 is n2.
        tapRow(list, 1);
        assertEquals("1", news("n1", "isRead"));
    }

    @Test
    public void aTapAfterLoadingMoreShowsPageOneAgainWithEachMessageOnce() {
        // Twelve more messages (n3 to n14) bring the table to 14, more than one page, so scrolling
        // to the end must load a second page.
        for (int i = 3; i <= 14; i++) {
            // Serialising n1 and parsing it back gives an independent object, so giving it a new
            // id leaves n1 itself unchanged.
            JSONObject n = JSONObject.parseObject(server.state.find("news", "id", "n1").toJSONString());
            n.put("id", "n" + i);
            server.state.table("news").add(n);
        }
        openMessages();
        ListView list = in(SystemMsgFragment.class, R.id.rlv_system_msg);
        scrollToEnd(list);
        assertEquals(14, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        tapRow(list, 12);
        // After the tap the list holds 10 rows again, the first page reloaded, rather than 14 or a
        // list with repeated rows.
        assertEquals(10, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void readAllMarksEveryMessageEvenAfterATap() {
        // n2 is set unread so that read-all has two unread messages to mark, and both are checked
        // below.
        server.state.find("news", "id", "n2").put("isRead", "0");
        openMessages();
        ListView list = in(SystemMsgFragment.class, R.id.rlv_system_msg);
        tapRow(list, 0);
        in(SystemMsgFragment.class, R.id.tv_read_all).performClick();
        settle();
        assertEquals("1", news("n1", "isRead"));
        assertEquals("1", news("n2", "isRead"));
    }

    @Test
    public void deletingNeedsASelectionAndAConfirmation() {
        openMessages();
        in(SystemMsgFragment.class, R.id.iv_system_msg_delete).performClick();
        assertEquals(string(R.string.delete_system_msg_unchoose), toast());
        ListView list = in(SystemMsgFragment.class, R.id.rlv_system_msg);
        // Row 0 is n2, so only n2 is marked deleted and n1 stays.
        checkRow(list, 0);
        in(SystemMsgFragment.class, R.id.iv_system_msg_delete).performClick();
        // Deletion happens only after the confirm dialog; the first click without a checked row
        // only shows the toast.
        clickText(string(R.string.confirm));
        assertEquals("1", news("n2", "deleted"));
        assertEquals(null, news("n1", "deleted"));
        assertTrue(texts().contains("运单已签收"));
        assertTrue(!texts().contains("报价成功"));
    }

    @Test
    public void activityNoticesReadAllAndDelete() {
        openMessages();
        click(R.id.tv_action_notify);
        in(ActiveListFragment.class, R.id.tv_read_all).performClick();
        settle();
        // After read-all, every remind in the table must be marked read, not just the visible
        // ones.
        for (Object r : server.state.table("reminds")) {
            assertEquals("1", ((JSONObject) r).getString("isRead"));
        }
        checkRow(in(ActiveListFragment.class, R.id.rlv_system_msg), 1);
        in(ActiveListFragment.class, R.id.iv_system_msg_delete).performClick();
        clickText(string(R.string.confirm));
        assertEquals("1", server.state.find("reminds", "id", "r1").getString("deleted"));
        assertTrue(!texts().contains("春运司机补贴活动"));
    }

    @Test
    public void announcementsPageOnAndOpenTheirPage() {
        for (int i = 3; i <= 11; i++) {
            JSONObject n = new JSONObject();
            n.put("id", "g" + i);
            n.put("title", "公告" + i);
            // Subtracting i gives each added notice a distinct time, falling as i rises, so g3 is
            // the newest added notice and g11 the oldest.
            n.put("datetime", 1797000000000L - i);
            server.state.table("notices").add(n);
        }
        openMessages();
        click(R.id.tv_notice);
        ListView list = in(NoticeListFragment.class, R.id.rlv_public_msg);
        // Two adapter entries are not notices, so 10 of the 11 notices fill the first page.
        assertEquals(10, list.getAdapter().getCount() - 2);
        list.setSelection(list.getCount() - 2);
        advance(100);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(11, list.getAdapter().getCount() - 2);
        tapRow(list, 0);
        NoticeDetailActicity detail = current(NoticeDetailActicity.class);
        // The detail screen loads the server's notice page for the tapped row's id. Row 0 is g2,
        // which sorts ahead of every added notice.
        assertEquals(server.root() + "page/notice/g2", shadowOf((WebView) detail.findViewById(R.id.wb_new_detail)).getLastLoadedUrl());
    }
}
