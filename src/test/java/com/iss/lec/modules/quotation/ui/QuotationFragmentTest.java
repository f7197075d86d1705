/*
 * Checks the quotation tab's five status lists, giving up, refresh and paging, login and
 * permission gating, and the home entry. The static list() and rows() helpers read the enquiry
 * codes a list shows, and the quote, goods-detail and search tests reuse them. Each page sits in a
 * ViewPager inside QuotationFragment, so list() finds it by the pager's fragment tag.
 */
package com.iss.lec.modules.quotation.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.account.ui.LoginActivity;
import com.iss.lec.sdk.entity.subentity.Quotation;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class QuotationFragmentTest extends AppTest {

    @Test
    public void theTabsListTheCarriersQuotationsByStatus() {
        login();
        click(R.id.tv_main_tab_quotation);
        // Tab 0 holds the quotations still to price; tabs 1 to 3 split the others by status; and
        // tab 4 lists all three seeded quotations, in the order shown.
        assertEquals(Arrays.asList("XJ2025060002"), rows(0));
        // Tabs 1 to 4 are read right after this click, so their pages must already exist for
        // list() to find them.
        click(R.id.tv_quoted);
        assertEquals(Arrays.asList("XJ2025060003"), rows(1));
        assertEquals(Arrays.asList(), rows(2));
        assertEquals(Arrays.asList("XJ2025060005"), rows(3));
        assertEquals(Arrays.asList("XJ2025060003", "XJ2025060002", "XJ2025060005"), rows(4));
    }

    @Test
    public void givingUpMovesTheQuotationOutOfTheToQuoteTab() {
        login();
        click(R.id.tv_main_tab_quotation);
        clickText(string(R.string.quote_give_up));
        clickText(string(R.string.confirm));
        // Giving up sets Q1001's status to "4" on the server and removes it from tab 0.
        assertEquals("4", server.state.find("quotations", "quotationNo", "Q1001").getString("status"));
        assertEquals(Arrays.asList(), rows(0));
    }

    @Test
    public void refreshShowsNewQuotationsAndPagingStopsAtTheEnd() {
        login();
        click(R.id.tv_main_tab_quotation);
        for (int i = 0; i < 11; i++) {
            // Eleven copies of Q1002 get new numbers and enquiry codes, so the quoted tab has 12
            // quotations, more than one page.
            JSONObject q = (JSONObject) server.state.find("quotations", "quotationNo", "Q1002").clone();
            q.put("quotationNo", "Q2" + i);
            q.put("enquiryCode", "XJ2" + i);
            server.state.table("quotations").add(q);
        }
        pullToRefresh(list(1));
        // Refreshing shows the new quotations but only the first 10, and scrolling to the end
        // loads the other 2.
        assertEquals(10, rows(1).size());
        scrollToEnd(list(1));
        assertEquals(12, rows(1).size());
        scrollToEnd(list(1));
        // The third load returns nothing, and the no-more-data toast is read after the delay
        // advances.
        advance(1000);
        assertEquals(string(R.string.no_more_data), toast());
    }

    @Test
    public void theTabNeedsALoginAndTheQueryPermission() {
        launchToMain();
        click(R.id.tv_main_tab_quotation);
        current(LoginActivity.class);
        // Removing just the query permission from account u1 lets the login succeed while the tab
        // itself refuses.
        server.state.find("accounts", "userId", "u1").getJSONObject("permissions")
                .remove("com.isoftstone.hyec.homePage.carry.quoteManagement:query");
        login();
        click(R.id.tv_main_tab_quotation);
        assertEquals(string(R.string.no_permissions), toast());
    }

    @Test
    public void theHomeEntryOpensTheListOnItsOwnScreen() {
        login();
        click(R.id.fl_home_to_quo);
        current(QuoteSecondListActivity.class);
        assertEquals(Arrays.asList("XJ2025060002"), rows(0));
        click(R.id.common_btn_back);
        // Back from the standalone list returns to the main screen.
        current(com.iss.lec.modules.home.ui.MainActivity.class);
    }

    /** The list of the quotation tab at that position. */
    static ListView list(FragmentActivity screen, int tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuotationFragment) {
                // The tag follows the pattern FragmentPagerAdapter uses for its pages, built from
                // the pager id and position. If that page has not been made, findFragmentByTag
                // returns null and getView() throws.
                Fragment page = f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + tab);
                return page.getView().findViewById(R.id.lv_quotations);
            }
        }
        // Only the first QuotationFragment on the screen is searched. A screen without one fails
        // the test here.
        throw new AssertionError("no quotation list on " + screen);
    }

    private ListView list(int tab) {
        // current() must be a FragmentActivity, such as MainActivity or QuoteSecondListActivity.
        return list((FragmentActivity) current(), tab);
    }

    /** The enquiry numbers of the rows that the tab's list holds. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only Quotation items are collected, so header, footer or other adapter entries do
            // not appear in the result. An empty list gives an empty result.
            if (list.getAdapter().getItem(i) instanceof Quotation) {
                out.add(((Quotation) list.getAdapter().getItem(i)).enquiryCode);
            }
        }
        return out;
    }

    private List<String> rows(int tab) {
        return rows(list(tab));
    }
}
