/*
 * Tests the company's car source list, a view pager with three tabs (published, offline, all),
 * each page holding a list of car sources. tab finds a page's fragment by the tag its pager
 * adapter gives it, and plates reads the plate numbers from the list's data items, so the checks
 * go by the adapter's data rather than by the rows drawn. The tests move car sources between tabs
 * with the row buttons, search by car model, and page through more than one load of the published
 * list.
 */
package com.iss.lec.modules.me.ui.carsource;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.HighwayCapacityInfoVo;
import com.iss.ua.common.component.refreshlistview.RefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;

public class CarSrcMainActivityTest extends AppTest {

    private void openCarSources() {
        loginCompany();
        click(R.id.tv_main_tab_me);
        click(R.id.rl_my_srccar);
        until("the published car sources", () -> !plates(tab(0)).isEmpty());
    }

    /** The page of the tab (0 published, 1 offline, 2 all). */
    private View tab(int index) {
        ViewPager pager = view(R.id.vPager_car_source);
        // The tag has the form android:switcher:<pager id>:<index>, which FragmentPagerAdapter
        // uses for its pages; if that page's fragment does not exist yet, findFragmentByTag
        // returns null and getView throws.
        return current(CarSrcMainActivity.class).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + index).getView();
    }

    /** The plates of the car sources that the page lists. */
    static List<String> plates(View page) {
        ListView list = page.findViewById(R.id.lv_car_sources);
        List<String> plates = new ArrayList<>();
        // Header and footer rows are skipped by index, so only data items are cast: with one
        // header, five data rows and one footer, getCount is 7 and i runs from 1 to 5.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            plates.add(((HighwayCapacityInfoVo) list.getItemAtPosition(i)).platNumbers);
        }
        return plates;
    }

    private String status(String id) {
        // Reads a car source's status straight from the fake server's table, not from the screen.
        return server.state.find("carSources", "id", id).getString("status");
    }

    @Test
    public void tabsListTheCarSourcesByStateAndARowTakesOneOfflineAndBackOnline() {
        openCarSources();
        // At the start only CS1 is published.
        assertEquals(singletonList("鄂A10001"), plates(tab(0)));
        clickText(string(R.string.carsrc_all));
        until("all car sources, newest first", () -> plates(tab(2)).equals(asList("鄂A10002", "鄂A10001")));

        clickText(string(R.string.source_car_status_onpublish));
        // findViewById returns the first matching view in the page, so this is the button of the
        // first row, which is CS1 while it is the only one published.
        tab(0).findViewById(R.id.btn_carsrc_downline).performClick();
        clickText(string(R.string.confirm));
        until("the car source offline", () -> "INACTIVE".equals(status("CS1")));
        assertEquals(string(R.string.str_change_success), toast());
        until("the published tab emptied", () -> plates(tab(0)).isEmpty());

        clickText(string(R.string.source_car_status_aborted));
        until("both offline", () -> plates(tab(1)).size() == 2);
        // The offline tab's first row is the newest, CS2, so its online button publishes CS2 and
        // leaves 鄂A10001 offline.
        tab(1).findViewById(R.id.btn_carsrc_online).performClick();
        clickText(string(R.string.confirm));
        until("the newest back online", () -> "ACTIVE".equals(status("CS2")));
        until("only the other one offline", () -> plates(tab(1)).equals(singletonList("鄂A10001")));
    }

    @Test
    public void searchesTheCarSourcesOfACarModel() {
        openCarSources();
        click(R.id.common_btn_right);
        click(R.id.btn_search_edit);
        clickText(string(R.string.carsrc_car_type_flat));
        click(R.id.iv_btn_search);
        current(CarSrcSearchListActivity.class);
        until("the flat car's source", () -> plates(view(R.id.fl_main_content)).equals(singletonList("鄂A10002")));
    }

    @Test
    public void loadsMorePagesUntilTheLastOne() {
        JSONObject car = server.state.find("carSources", "id", "CS1");
        // Ten copies of CS1, numbered CS3 to CS12 with their own plates, keep its status and make
        // eleven published car sources: ten on the first page and one on the next.
        for (int i = 3; i <= 12; i++) {
            JSONObject copy = (JSONObject) car.clone();
            copy.put("id", "CS" + i);
            copy.put("platNumbers", "鄂B100" + i);
            server.state.table("carSources").add(copy);
        }
        openCarSources();
        RefreshListView list = tab(0).findViewById(R.id.lv_car_sources);
        assertEquals(10, plates(tab(0)).size());
        // Selecting a row near the end and then reporting an idle scroll stands in for a user
        // scrolling to the bottom, and makes the list load its next page.
        list.setSelection(list.getCount() - 2);
        advance(100);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until("the second page", () -> plates(tab(0)).size() == 11);
        list.setSelection(list.getCount() - 2);
        advance(100);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A further load finds nothing left and answers with the no more data toast.
        advance(1000);
        assertEquals(string(R.string.no_more_data), toast());
    }
}
