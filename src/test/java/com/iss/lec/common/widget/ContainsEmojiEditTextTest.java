/*
 * Types into the transport screen's remark field a text with a sensitive word, which the field
 * takes back with a toast, and then an ordinary text, which stays.
 */
package com.iss.lec.common.widget;

import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ContainsEmojiEditTextTest extends AppTest {

    @Test
    public void aSensitiveWordIsTakenBackWhileAnOrdinaryTextStays() {
        login();
        click(R.id.ll_home_foot_transport);
        type(R.id.et_trans_car_source_add_remark, "请勿代开发票");
        settle();
        // The whole field is emptied, not just the word removed.
        assertEquals("", text(R.id.et_trans_car_source_add_remark));
        assertEquals(string(R.string.str_check_sensitive_nopass), toast());
        type(R.id.et_trans_car_source_add_remark, "周末可装货");
        settle();
        assertEquals("周末可装货", text(R.id.et_trans_car_source_add_remark));
    }
}
