package com.iss.lec.modules.goodssource.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.common.component.wheelview.WheelView;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.ua.common.component.refreshlistview.RefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FindSourceGoodsOnListFragmentTest extends AppTest {

    /** The source numbers of the list's rows. */
    static List<String> rows(ListView list) {
        // The list wraps the source adapter in a HeaderViewListAdapter, so it is unwrapped; a null
        // data list before the first load counts as no rows.
        List<SourceGoods> data = ((SourceGoodsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getDataList();
        List<String> out = new ArrayList<>();
        for (SourceGoods g : data == null ? Collections.<SourceGoods>emptyList() : data) {
            out.add(g.sourceNo);
        }
        return out;
    }

    private List<String> rows() {
        return rows(view(R.id.rlv_source_goods));
    }

    private void openFindGoods() {
        click(R.id.tv_main_tab_find_goods);
        // Waits for both the screen and at least one row, so every test starts from a loaded list.
        until("the goods list", () -> current() instanceof FindSourceGoodsActivity && !rows().isEmpty());
    }

    private PopupWindow popup() {
        // The popup window the application showed last, or null if none was shown.
        return shadowOf(app()).getLatestPopupWindow();
    }

    private void scrollToEnd() {
        RefreshListView list = view(R.id.rlv_source_goods);
        // Scrolls one list height at a time until the last row is visible, at most 100 times so a
        // list that cannot scroll cannot loop for ever.
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight());
        }
        // The idle scroll state is reported by hand, as a finished fling would, so the list's
        // end-of-list loading can run; settle then lets it finish.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }

    @Test
    public void listShowsPublishedGoodsAndAKeywordNarrowsIt() {
        launchToMain();
        openFindGoods();
        assertEquals(Arrays.asList("GS2025060001", "GS2025060002", "GS2025060003", "GS2025060004"), rows());

        click(R.id.ll_search_area);
        type(R.id.lsbw_search_key, "深圳");
        // The search button sits inside the search widget, so it is found and clicked through that
        // view.
        view(R.id.lsbw_search_key).findViewById(R.id.iv_btn_search).performClick();
        until("the goods leaving from the keyword", () -> rows().equals(Collections.singletonList("GS2025060004")));
    }

    @Test
    public void theRoutePickerNarrowsTheListToItsStartAndClearingWidensIt() {
        launchToMain();
        openFindGoods();
        click(R.id.ll_start_location);
        // The picker is ready once more than one district has loaded; confirming takes the
        // selected one, 江岸区.
        until("the districts", () -> ((WheelView) view(R.id.area)).getViewAdapter().getItemsCount() > 1);
        click(R.id.btn_dialog_confirm_btn);

        assertEquals("江岸区", text(R.id.tv_start_location));
        until("the goods from 江岸区", () -> rows().equals(Arrays.asList("GS2025060001", "GS2025060002")));

        click(R.id.ll_start_location);
        until("the districts", () -> ((WheelView) view(R.id.area)).getViewAdapter().getItemsCount() > 1);
        click(R.id.tv_clear);
        assertEquals(string(R.string.start_location), text(R.id.tv_start_location));
        // Clearing restores the placeholder text and, after a reload, all four rows.
        until("every goods source again", () -> rows().size() == 4);
    }

    @Test
    public void theDistanceRowPutsTheGoodsNearestTheStartFirst() {
        // Moving GS2025060001's latitude to 30.700000 puts GS2025060002 nearer the start, so
        // sorting by distance must swap the two rows.
        server.state.find("goodsSources", "sourceNo", "GS2025060001").put("latitude", "30.700000");
        launchToMain();
        openFindGoods();
        click(R.id.ll_start_location);
        until("the districts", () -> ((WheelView) view(R.id.area)).getViewAdapter().getItemsCount() > 1);
        click(R.id.btn_dialog_confirm_btn);
        until("the goods from 江岸区", () -> rows().equals(Arrays.asList("GS2025060001", "GS2025060002")));

        click(R.id.ll_find_goods_filter_distance);
        until("the nearest first", () -> rows().equals(Arrays.asList("GS2025060002", "GS2025060001")));
    }

    @Test
    public void aSavedFilterNarrowsTheListAndStaysForTheNextVisit() {
        launchToMain();
        openFindGoods();
        click(R.id.tv_find_goods_filter);
        until("the filter popup", () -> popup() != null && popup().isShowing());
        GridView types = popup().getContentView().findViewById(R.id.gv_goods_type);
        for (int i = 0; i < types.getCount(); i++) {
            // The type is found by its value rather than by a fixed position in the grid.
            if ("电子产品".equals(((EnumObject) types.getItemAtPosition(i)).value)) {
                types.performItemClick(null, i, i);
            }
        }
        popup().getContentView().findViewById(R.id.btn_save_filter).performClick();
        until("the electronics", () -> rows().equals(Collections.singletonList("GS2025060002")));

        back();
        // After leaving and coming back, the saved filter applies to the first load without being
        // chosen again.
        openFindGoods();
        assertEquals(Collections.singletonList("GS2025060002"), rows());
    }

    @Test
    public void theCreditAndRealNameRowsTurnTheirFiltersOnAndOff() {
        launchToMain();
        openFindGoods();
        click(R.id.ll_find_goods_filter_credit);
        assertTrue(((CheckBox) view(R.id.ck_filter_credit)).isChecked());
        // Only GS2025060002 drops out, and the real-name filter below leaves the same three rows.
        until("the goods of well-rated owners", () -> rows().equals(Arrays.asList("GS2025060001", "GS2025060003", "GS2025060004")));

        click(R.id.ll_find_goods_filter_credit);
        assertFalse(((CheckBox) view(R.id.ck_filter_credit)).isChecked());
        until("every goods source again", () -> rows().size() == 4);

        click(R.id.ll_find_goods_filter_realname);
        assertTrue(((CheckBox) view(R.id.ck_filter_real_name_auth)).isChecked());
        until("the goods of name-authenticated owners", () -> rows().equals(Arrays.asList("GS2025060001", "GS2025060003", "GS2025060004")));
    }

    @Test
    public void loadMoreFetchesTheNextPageUntilTheLast() {
        JSONArray goods = server.state.table("goodsSources");
        // Nine copies of the first source under new numbers make 13 in all, of which the first
        // load shows 10.
        for (int i = 0; i < 9; i++) {
            JSONObject copy = (JSONObject) goods.getJSONObject(0).clone();
            copy.put("sourceNo", "GS20250700" + i);
            goods.add(copy);
        }
        launchToMain();
        openFindGoods();
        assertEquals(10, rows().size());

        scrollToEnd();
        // One load at the end brings the last 3; a second finds nothing more.
        until("the second page", () -> rows().size() == 13);
        scrollToEnd();
        // The clock is advanced by a second before the no-more-data toast is read.
        advance(1000);
        assertEquals(string(R.string.no_more_data), toast());
    }

    @Test
    public void aRefusedReloadShowsTheServersMessageInPlaceOfTheList() {
        launchToMain();
        openFindGoods();
        click(R.id.ll_start_location);
        until("the districts", () -> ((WheelView) view(R.id.area)).getViewAdapter().getItemsCount() > 1);
        click(R.id.btn_dialog_confirm_btn);
        until("the goods from 江岸区", () -> rows().size() == 2);
        // Removing the region with code 420102 from the server makes the next reload with the
        // chosen start be refused.
        server.state.table("regions").remove(server.state.find("regions", "code", "420102"));

        click(R.id.ll_find_goods_filter_time);
        until("the refusal", () -> rows().isEmpty());
        assertEquals("所选地区不存在，请重新选择", toast());
        // The refused reload empties the list and shows the empty image along with the server's
        // message.
        assertEquals(View.VISIBLE, view(R.id.iv_source_goods_list_empty).getVisibility());
    }
}
