/*
 * Opens the goods detail of the first quotation in the to-quote tab, through the row's detail
 * link, and checks the goods names, the totals and the goods checkbox. It reuses
 * QuotationFragmentTest.list to reach the tab's list on MainActivity.
 */
package com.iss.lec.modules.quotation.ui;

import android.widget.CheckBox;

import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.home.ui.MainActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuotationGoodsDetailTest extends AppTest {

    @Test
    public void theGoodsOfAQuotationAreListedWithTheirTotals() {
        login();
        click(R.id.tv_main_tab_quotation);
        // Child 1 is the second laid-out view; the detail link is looked up inside it, and the
        // click is followed by settle before the screen is checked.
        QuotationFragmentTest.list(current(MainActivity.class), 0).getChildAt(1).findViewById(R.id.tv_quotation_to_detail).performClick();
        settle();
        current(QuotationGoodsDetail.class);
        assertTrue(texts().containsAll(Arrays.asList("手机壳", "充电器")));
        assertEquals("150", text(R.id.tv_order_goods_totalCount));
        // The total weight is shown with a thousands separator.
        assertEquals("3,000", text(R.id.tv_order_goods_totalWeight));
        assertTrue(((CheckBox) view(R.id.ck_goods_matter)).isChecked());
    }
}
