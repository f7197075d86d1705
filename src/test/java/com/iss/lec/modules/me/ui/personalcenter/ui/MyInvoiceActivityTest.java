/*
 * Tests the default invoice profile screen reached from the account info of the me tab. A save
 * without a taxpayer number is refused with a toast; then a full profile is saved and stored under
 * u1, and it is shown again when the screen is reopened.
 */
package com.iss.lec.modules.me.ui.personalcenter.ui;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyInvoiceActivityTest extends AppTest {

    private void openInvoice() {
        click(R.id.tv_main_tab_me);
        click(R.id.rl_me_top_info);
        click(R.id.ll_account_my_invoice);
        current(MyInvoiceActivity.class);
    }

    @Test
    public void savesTheDefaultInvoiceProfile() {
        login();
        openInvoice();
        // The acceptor field starts out with the account's mobile number.
        assertEquals("13800000001", text(R.id.et_invoice_acceptor_name));
        click(R.id.common_btn_right);
        assertEquals(string(R.string.input_invoice_tax_payer_no), toast());

        type(R.id.et_invoice_tax_payer_no, "914201000000000001");
        // The address dialog is confirmed with its preset, a place in 湖北省武汉市.
        click(R.id.tv_invoice_address);
        click(R.id.btn_dialog_confirm_btn);
        assertTrue(text(R.id.tv_invoice_address).startsWith("湖北省-武汉市"));
        type(R.id.et_invoice_address_detail, "发展大道100号");
        click(R.id.ll_select_invoice_type);
        click(R.id.rb_invoice_electric);
        advance(500);
        click(R.id.common_btn_right);
        until("the saved profile", () -> current() instanceof MyAccountInfoActivity);
        JSONObject profile = server.state.find("invoiceProfiles", "userId", "u1");
        assertEquals("914201000000000001", profile.getString("taxpayerId"));
        assertEquals(3, profile.getIntValue("invoiceType"));
        assertEquals("420100", profile.getString("cityId"));

        // Reopening the screen loads the saved profile after it opens, so the wait is on the
        // taxpayer field being filled.
        click(R.id.ll_account_my_invoice);
        until("the loaded profile", () -> text(R.id.et_invoice_tax_payer_no).length() > 0);
        assertEquals(string(R.string.type_invoice_electric), text(R.id.tv_type_invoice));
        assertEquals("发展大道100号", text(R.id.et_invoice_address_detail));
        // Once reopened, the region shows without the hyphens it had when it was picked.
        assertTrue(text(R.id.tv_invoice_address).startsWith("湖北省武汉市"));
    }
}
