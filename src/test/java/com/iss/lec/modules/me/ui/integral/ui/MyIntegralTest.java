/*
 * Opens the points screen from the me tab and checks the total, then the detail list with its plus
 * and minus records, and then the rules screen, which must not show the detail records.
 */
package com.iss.lec.modules.me.ui.integral.ui;

import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyIntegralTest extends AppTest {

    @Test
    public void pointsTotalDetailAndRulesFromTheMeTab() {
        login();
        click(R.id.tv_main_tab_me);
        click(R.id.rl_my_integral);
        assertEquals("120", text(R.id.tv_integral_value));

        click(R.id.tv_integral_detail);
        assertEquals("120", text(R.id.tv_credit_value));
        // Deductions show with a minus sign and gains with a plus.
        assertTrue(texts().containsAll(List.of("积分抵扣运费", "-30", "+50", "+100")));
        back();

        click(R.id.tv_integral_rule);
        // the points rules (614), not the detail list that 612 reached
        assertTrue(texts().containsAll(List.of("完成一笔订单", "50", string(R.string.get_integral_scroe_unit, "1"))));
        assertFalse(texts().contains("积分抵扣运费"));
    }
}
