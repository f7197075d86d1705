/*
 * Checks the detail screen of a quotation that already has a price. openQuoted logs in, opens the
 * quoted tab and taps the row for enquiry XJ2025060003, which belongs to quotation Q1002. One test
 * withdraws the price. The other prices the remaining scheme and checks that the server's
 * quotationList gained a second entry.
 */
package com.iss.lec.modules.quotation.ui;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.home.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class QuotationDetailActivityTest extends AppTest {

    @Test
    public void cancellingAPriceWithdrawsIt() {
        openQuoted();
        click(R.id.tv_quotation_cancel);
        clickText(string(R.string.confirm));
        JSONObject q = server.state.find("quotations", "quotationNo", "Q1002");
        // Cancelling changes the status of the first scheme entry to "9" rather than removing it,
        // and the screen switches to the preview status with the cancel button hidden.
        assertEquals("9", q.getJSONArray("quotationList").getJSONObject(0).getString("status"));
        assertEquals(string(R.string.quote_status_preview), text(R.id.tv_quotation_detail_status));
        assertEquals(View.GONE, view(R.id.tv_quotation_cancel).getVisibility());
    }

    @Test
    public void continuingPricesTheSchemesLeft() {
        openQuoted();
        type(R.id.et_quotation_again_item_price, "4800");
        click(R.id.common_btn_right);
        // Submitting returns to MainActivity, and current() fails if it did not.
        current(MainActivity.class);
        // The new price is appended as index 1, after the scheme priced earlier, and carries
        // scheme type "03".
        JSONObject added = server.state.find("quotations", "quotationNo", "Q1002").getJSONArray("quotationList").getJSONObject(1);
        assertEquals("03", added.getString("schemeType"));
        assertEquals(4800, added.getDoubleValue("price"), 0);
    }

    /** The detail of the quoted quotation, from its row in the quoted tab. */
    private void openQuoted() {
        login();
        click(R.id.tv_main_tab_quotation);
        click(R.id.tv_quoted);
        clickText("XJ2025060003");
        current(QuotationDetailActivity.class);
    }
}
