/*
 * Checks the assignment lists. Accepting from the first tab removes the row and marks the mission
 * agreed, searching from the home entry lists the match, and the order tab is refused without its
 * list permission. The static rows helpers, also used by OrderAssignDetailTest, read serial
 * numbers straight from a tab's list adapter.
 */
package com.iss.lec.modules.orderassign.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.OrderAssign;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class OrderAssignListTest extends AppTest {

    /** The serial numbers that the status tab (pager position) of the assignment screen lists. */
    static List<String> rows(FragmentActivity host, int tab) {
        Fragment page = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderAssignFragment) {
                // Pager pages are found by the fragment pager adapter's tag, built from the pager
                // id and the position. If no assignment fragment is found, page stays null and
                // rows(page) throws.
                page = f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + tab);
            }
        }
        return rows(page);
    }

    static List<String> rows(Fragment page) {
        ListAdapter adapter = ((ListView) page.getView().findViewById(R.id.lv_record_list)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only OrderAssign items are collected; any other adapter items are skipped.
            if (adapter.getItem(i) instanceof OrderAssign) {
                out.add(((OrderAssign) adapter.getItem(i)).serialNo);
            }
        }
        return out;
    }

    private JSONObject mission(String serialNo) {
        return server.state.find("missions", "serialNo", serialNo);
    }

    @Test
    public void acceptFromTheListConfirmsTheAssignment() {
        FragmentActivity main = login();
        click(R.id.tv_main_tab_order);
        assertEquals(List.of("WL20261201001", "WL20261201002"), rows(main, 0));
        assertEquals(List.of("WL20261130003"), rows(main, 1));

        // Accepting from the list asks for confirmation before it goes through.
        click(R.id.tv_logic_sure);
        clickText(string(R.string.sure));
        // The row leaves the list only after the server has answered, so the test polls.
        until("the list without the accepted one", () -> rows(main, 0).equals(List.of("WL20261201002")));
        assertEquals(1, mission("WL20261201001").getIntValue("missionStatus"));
        assertEquals(OrderAssign.AgreeStatus.AGREE_YES, mission("WL20261201001").getIntValue("carrierAgreeStatus"));
    }

    @Test
    public void searchFromTheHomeEntryListsTheMatchingAssignment() {
        login();
        click(R.id.rl_assignment_order);
        until("the assignment screen", () -> current() instanceof OrderAssignSecondListActivity);
        click(R.id.common_btn_right);
        type(R.id.search_edit, "1201002");
        click(R.id.iv_btn_search);
        OrderAssignSearchList search = current(OrderAssignSearchList.class);
        // The search results are read from the search screen's first fragment.
        assertEquals(List.of("WL20261201002"), rows(search.getSupportFragmentManager().getFragments().get(0)));
    }

    @Test
    public void orderTabNeedsTheListPermission() {
        // Setting this one permission to false on the server account before login is enough to
        // block the tab.
        server.state.find("accounts", "userId", "u1").getJSONObject("permissions").put("com.isoftstone.hyec.homePage.carry.preOrder:list", false);
        login();
        click(R.id.tv_main_tab_order);
        assertEquals(string(R.string.no_permissions), toast());
    }
}
