/*
 * Tests the order liquidation list of the me tab: its rows and one row's detail, the search screen
 * with its status picker and order number field, and paging. openList logs in and expects the list
 * screen directly. Searches open OrderResultActivity, whose rows are counted with rowCount on the
 * same list id.
 */
package com.iss.lec.modules.me.ui.liquidation.ui;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderLiquidationTest extends AppTest {

    private void openList() {
        login();
        click(R.id.tv_main_tab_me);
        click(R.id.rl_order_liquidation);
        current(OrderLiquidationActivity.class);
    }

    @Test
    public void listDetailAndSearchByStatus() {
        openList();
        assertTrue(texts().containsAll(List.of("JS202612001", "待核对", "JS202611001", "已结清")));
        clickText("JS202611001");
        current(OrderLiquidationDetailActivity.class);
        // The detail of JS202611001 shows its settlement type, its receivable with a thousands
        // separator, and its waybill number.
        assertEquals(List.of("月结", "3,040", "YD20261110001"),
                List.of(text(R.id.tv_qs_type), text(R.id.tv_total_accounts_receivable), text(R.id.tv_order_trans_no)));
        back();

        // The top right button opens the search conditions.
        click(R.id.common_btn_right);
        click(R.id.tv_choose_order_status);
        clickText("已结清");
        click(R.id.btn_look_for);
        current(OrderResultActivity.class);
        // Only one liquidation is settled, so the status search returns one row.
        assertEquals(1, rowCount(R.id.lv_order_liquidation));
        assertTrue(texts().contains("JS202611001"));
    }

    @Test
    public void searchNeedsAConditionAndShowsNoMatchAsEmpty() {
        openList();
        click(R.id.common_btn_right);
        // a reset takes the picked status back: no condition is left
        click(R.id.tv_choose_order_status);
        clickText("待核对");
        click(R.id.btn_reset);
        click(R.id.btn_look_for);
        assertEquals(string(R.string.input_search_condition), toast());

        // An order number that matches nothing still opens the result screen, with no rows and the
        // empty picture shown.
        type(R.id.et_input_trans_no, "YD1999");
        click(R.id.btn_look_for);
        current(OrderResultActivity.class);
        assertEquals(0, rowCount(R.id.lv_order_liquidation));
        assertEquals(View.VISIBLE, view(R.id.iv_order_liquidation).getVisibility());
    }

    @Test
    public void listLoadsItsNextPageUntilTheLast() {
        JSONObject seeded = server.state.find("liquidations", "orderNo", "DD20261110001");
        for (int i = 0; i < 9; i++) {
            // Each copy is made through a JSON round trip, so it is a separate object with its own
            // nested values, and it gets its own order time.
            JSONObject l = (JSONObject) JSONObject.parseObject(seeded.toJSONString());
            l.put("orderTime", "2026-10-0" + (i + 1) + " 09:00:00");
            server.state.table("liquidations").add(l);
        }
        // The two liquidations the list shows plus the nine copies make eleven: ten on the first
        // page, one after the first scroll, and the second scroll is refused with the no more data
        // toast.
        openList();
        assertEquals(10, rowCount(R.id.lv_order_liquidation));
        scrollToEnd(view(R.id.lv_order_liquidation));
        assertEquals(11, rowCount(R.id.lv_order_liquidation));
        scrollToEnd(view(R.id.lv_order_liquidation));
        assertEquals(string(R.string.no_more_data), toast());
        assertEquals(11, rowCount(R.id.lv_order_liquidation));
    }
}
