/*
 * Submits prices from QuoteActivity, reached either from the to-quote tab or, through goodsSource,
 * straight from a goods source number. The tests check the stored quotation and its first scheme,
 * the toasts for a missing or zero price, and a refusal when the server already holds a priced
 * scheme. Each submission goes through the confirm dialog after the right title button.
 */
package com.iss.lec.modules.quotation.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.home.ui.MainActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class QuoteActivityTest extends AppTest {

    @Test
    public void aQuoteFromTheToQuoteTabMovesTheQuotationToQuoted() {
        login();
        click(R.id.tv_main_tab_quotation);
        clickText("XJ2025060002");
        current(QuoteActivity.class);
        type(R.id.et_quotation_again_item_price, "3000");
        click(R.id.common_btn_right);
        clickText(string(R.string.confirm));
        MainActivity main = current(MainActivity.class);
        JSONObject q = server.state.find("quotations", "quotationNo", "Q1001");
        // Quoting Q1001 changes its status to "2" and stores the typed price on its first scheme.
        assertEquals("2", q.getString("status"));
        assertEquals(3000, q.getJSONArray("quotationList").getJSONObject(0).getDoubleValue("price"), 0);
        // The quoted tab now lists the newly priced quotation ahead of the one that was already
        // there, and the count badge on the main screen reads 2.
        assertEquals(Arrays.asList("XJ2025060002", "XJ2025060003"), QuotationFragmentTest.rows(QuotationFragmentTest.list(main, 1)));
        assertEquals("2", text(R.id.tv_new_quotation_count));
    }

    @Test
    public void aQuoteOfAGoodsSourceMakesAQuotation() {
        login();
        start(goodsSource("GS2025060001"));
        type(R.id.et_quotation_again_item_price, "3500.5");
        click(R.id.common_btn_right);
        clickText(string(R.string.confirm));
        assertEquals(string(R.string.quote_success), toast());
        // The quotation is made only by this submission, looked up by its source number, and its
        // first scheme has type "01".
        JSONObject q = server.state.find("quotations", "sourceNo", "GS2025060001");
        assertEquals("2", q.getString("status"));
        assertEquals("01", q.getJSONArray("quotationList").getJSONObject(0).getString("schemeType"));
    }

    @Test
    public void anEmptyOrZeroPriceShowsTheCodesMessage() {
        login();
        start(goodsSource("GS2025060001"));
        // With the price field empty the hint toast appears and nothing is sent. A price of "0" is
        // refused with the minimum-price message.
        click(R.id.common_btn_right);
        assertEquals(string(R.string.hint_input_quote_price), toast());
        type(R.id.et_quotation_again_item_price, "0");
        click(R.id.common_btn_right);
        assertEquals(string(R.string.error_quote_no_quote_price_min), toast());
        // Neither refused try may create a quotation for the source.
        assertNull(server.state.find("quotations", "sourceNo", "GS2025060001"));
    }

    @Test
    public void aSchemePricedMeanwhileIsRefused() {
        login();
        start(goodsSource("GS2025060002"));
        // The priced scheme is added on the server after the screen has loaded, so what the screen
        // shows is out of date when it submits. The server refuses and the screen stays open.
        server.state.find("quotations", "quotationNo", "Q1001").getJSONArray("quotationList")
                .add(JSONObject.parseObject("{'quotationSonNo':'QS9','schemeType':'01','price':2000,'status':'2'}"));
        type(R.id.et_quotation_again_item_price, "3000");
        click(R.id.common_btn_right);
        clickText(string(R.string.confirm));
        assertEquals(string(R.string.recommit_quote), toast());
        current(QuoteActivity.class);
    }

    /** The quote screen as the goods screens open it. */
    private Intent goodsSource(String sourceNo) {
        // The screen reads the quote type and the goods source number from these two extras.
        return new Intent(app(), QuoteActivity.class).putExtra("quotation_type", 205).putExtra("source_good_no", sourceNo);
    }
}
