/*
 * Searches quotations by part of an enquiry number, from the home entry's list screen, and checks
 * that the result screen's list holds only the matching quotation.
 */
package com.iss.lec.modules.quotation.ui;

import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class SearchResultActivityTest extends AppTest {

    @Test
    public void searchListsTheQuotationsOfTheEnquiryNumber() {
        login();
        click(R.id.fl_home_to_quo);
        click(R.id.common_btn_right);
        // "060003" is only the end of an enquiry number, so the search must match a part and not
        // only the whole number.
        type(R.id.lsbw_search_key_words, "060003");
        click(R.id.iv_btn_search);
        current(SearchResultActivity.class);
        assertEquals(Arrays.asList("XJ2025060003"), QuotationFragmentTest.rows(view(R.id.lv_quotations)));
    }
}
