/*
 * Tests the goods detail screen opened from the company's goods list: the detail receives the
 * tapped row's goods, fills in owner, name, weight, car type and contact from the server, and its
 * quote button starts the quote screen for that goods. openDetailOfThirdRow is the shared path in.
 * The second test first removes the weight from the server record, checking that the other fields
 * still render.
 */
package com.iss.lec.modules.goodssource.ui;

import android.content.Intent;
import android.widget.ListView;

import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.quotation.ui.QuoteActivity;
import com.iss.lec.sdk.entity.subentity.SourceGoods;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SourceGoodsDetailActivityTest extends AppTest {

    /** Logs in as a company and taps the third row of the goods list (GS2025060003). */
    private void openDetailOfThirdRow() {
        loginCompany();
        click(R.id.tv_main_tab_find_goods);
        // Waits for both the goods screen and a filled list before any row is clicked.
        until("the goods list", () -> current() instanceof FindSourceGoodsActivity
                && ((ListView) view(R.id.rlv_source_goods)).getCount() > 3);
        ListView list = view(R.id.rlv_source_goods);
        // Adds the header count because ListView item positions include header views; position 2
        // is then the third data row.
        list.performItemClick(null, 2 + list.getHeaderViewsCount(), 0);
        settle();
    }

    @Test
    public void aListRowOpensItsGoodsDetailWhichLeadsToTheQuote() {
        openDetailOfThirdRow();

        SourceGoodsDetailActivity detail = current(SourceGoodsDetailActivity.class);
        // The goods must reach the detail screen as a serialized SourceGoods in its intent under
        // ENTRY_EXTRA.
        assertEquals("GS2025060003", ((SourceGoods) detail.getIntent().getSerializableExtra(SourceGoodsDetailActivity.ENTITY_EXTRA)).sourceNo);
        // Waits on the owner name because the detail fields are filled after the screen opens.
        until("the detail", () -> text(R.id.tv_common_goods_owner_name).equals("江城冷链物流"));
        assertEquals("冷冻肉品", text(R.id.tv_srcgoods_detail_goods_name));
        // The weight is shown through the ton-unit format string, with the value 20.
        assertEquals(string(R.string.order_goods_unit_ton, "20"), text(R.id.tv_srcgoods_detail_goods_weight));

        clickText(string(R.string.order_quote));
        Intent quote = started.get(started.size() - 1);
        assertEquals(QuoteActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals("GS2025060003", quote.getStringExtra("source_good_no"));
    }

    @Test
    public void aGoodsSourceWithoutWeightStillShowsItsCarAndOwner() {
        // Done before opening, so the detail is loaded from a goods record whose goods object has
        // no weight key at all.
        server.state.find("goodsSources", "sourceNo", "GS2025060003").getJSONObject("goods").remove("weight");
        openDetailOfThirdRow();

        current(SourceGoodsDetailActivity.class);
        until("the detail", () -> text(R.id.tv_common_goods_owner_name).equals("江城冷链物流"));
        assertEquals("冷冻肉品", text(R.id.tv_srcgoods_detail_goods_name));
        assertEquals("冷藏车", text(R.id.tv_srcgoods_detail_car_type));
        assertEquals("陈先生", text(R.id.tv_srcgoods_detail_contact_name));
    }
}
