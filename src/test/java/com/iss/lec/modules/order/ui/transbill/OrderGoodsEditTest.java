/*
 * Adds a second goods line from the bill's goods editor. The new empty line blocks completion
 * until it has a name picked through search, plus a type, packing, count, weight and volume. The
 * bill's commit then stores both lines and their summed volume. The helpers scroll the list to a
 * line and confirm a choice dialog.
 */
package com.iss.lec.modules.order.ui.transbill;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.iss.lec.R;
import com.iss.lec.modules.order.OrderAppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OrderGoodsEditTest extends OrderAppTest {

    @Test
    public void anotherGoodsLineWithASearchedNameAndChosenTypeAndPackingReachesTheBill() {
        openOrders();
        clickText(string(R.string.order_tab_update));
        clickInRow("DD202612010002", R.id.tv_order_item_waybill_generate);
        click(R.id.btn_change_step);
        click(R.id.ll_order_goods_parent);
        current(OrderGoodsEditActivity.class);
        // Continuing from the first line appends an empty second line, which has no name yet and
        // so blocks completion.
        goodsRow(0).findViewById(R.id.btn_goods_add_continue).performClick();
        settle();
        click(R.id.btn_goods_completed);
        assertEquals(string(R.string.str_order_error_goods_name), toast());

        goodsRow(1).findViewById(R.id.tv_goods_name).performClick();
        settle();
        current(GoodsNameSearchActivity.class);
        type(R.id.search_edit, "钢");
        settle();
        clickText("钢材");
        goodsRow(1).findViewById(R.id.tv_goods_type).performClick();
        choose("电子产品");
        goodsRow(1).findViewById(R.id.tv_goods_package).performClick();
        choose("木箱");
        // The row is fetched again after the dialogs, so the fields are set on the view the list
        // currently shows for it.
        View row = goodsRow(1);
        ((EditText) row.findViewById(R.id.et_goods_count)).setText("10");
        ((EditText) row.findViewById(R.id.et_goods_weight)).setText("20");
        ((EditText) row.findViewById(R.id.et_goods_volume)).setText("0.0274");
        click(R.id.btn_goods_completed);

        current(OrderCreateTransBillActivity.class);
        click(R.id.btn_commit);
        JSONArray goods = order("DD202612010002").getJSONObject("quotation").getJSONObject("sourceGoods").getJSONArray("goodsList");
        assertEquals(2, goods.size());
        assertEquals("钢材", goods.getJSONObject(1).getString("name"));
        assertEquals("电子产品", goods.getJSONObject(1).getJSONObject("type").getString("value"));
        assertEquals("木箱", goods.getJSONObject(1).getString("packing"));
        assertEquals(10, goods.getJSONObject(1).getIntValue("count"));
        // 50 × 0.25 m³ and 10 × 0.0274 m³: the sum's binary noise (12.774000000000001) is cut at four decimals
        assertEquals(12.774, order("DD202612010002").getJSONObject("quotation").getJSONObject("sourceGoods").getDoubleValue("totalVolume"), 0);
    }

    /** The goods line's block, scrolled to. */
    private View goodsRow(int position) {
        ListView list = view(R.id.lv_order_goods_list);
        list.setSelection(position);
        // The list needs a layout pass after setSelection before its children match the new
        // position.
        settle(100);
        // getChildAt counts only the rows currently built, so the position is offset by the first
        // visible one. For example, position 1 with first visible 0 gives child index 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the value in the open choice and confirms it. */
    private void choose(String value) {
        // Settling first lets the choice dialog open before its value is looked for.
        settle();
        clickText(value);
        clickText(string(R.string.confirm));
    }
}
