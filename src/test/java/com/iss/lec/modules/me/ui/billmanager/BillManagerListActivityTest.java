/*
 * Tests the bill list reached from the me tab in two ways: applying for one invoice on two chosen
 * bills, and searching the bills by part of an order number. Both tests go through openBills,
 * which logs in and waits until the first seeded bill shows.
 */
package com.iss.lec.modules.me.ui.billmanager;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BillManagerListActivityTest extends AppTest {

    private void openBills() {
        login();
        click(R.id.tv_main_tab_me);
        click(R.id.rl_me_bill_manger);
        until("the bills", () -> texts().contains("DD20261201001"));
    }

    @Test
    public void appliesForAnInvoiceOnTheSelectedBills() {
        // Copying u2's invoice profile under u1 gives the logged-in user a profile, which the
        // invoice form below shows as its taxpayer number; u2's own entry stays in the table.
        JSONObject profile = (JSONObject) server.state.find("invoiceProfiles", "userId", "u2").clone();
        profile.put("userId", "u1");
        server.state.table("invoiceProfiles").add(profile);
        openBills();
        // Going on with no bill selected is refused with a toast.
        click(R.id.btn_next_step);
        assertEquals(string(R.string.str_select_order_hit), toast());
        clickText("DD20261201001");
        clickText("DD20261203003");
        click(R.id.btn_next_step);
        current(InvoiceOrderActivity.class);
        assertEquals("91420100MA4K0000X1", text(R.id.et_invoice_tax_payer_no));
        type(R.id.et_invoice_address_detail, "发展大道100号");
        click(R.id.ll_select_invoice_type);
        click(R.id.rb_invoice_electric);
        advance(500);
        click(R.id.btn_commit_data);
        advance(100); // the list is laid out again on the next frame
        current(BillManagerListActivity.class);
        // The invoiced bill leaves the list, while DD20261202002, which was not selected, stays.
        assertFalse(texts().contains("DD20261201001"));
        assertTrue(texts().contains("DD20261202002"));
        // Both picked bills go into the one invoice, which is the first row of the invoices table.
        JSONObject invoice = server.state.table("invoices").getJSONObject(0);
        assertEquals("30", invoice.getString("invoiceType"));
        assertEquals(2, invoice.getJSONArray("orderList").size());
        assertEquals(1270.0, invoice.getJSONArray("orderList").getJSONObject(1).getDoubleValue("invoiceMoney"), 0);
    }

    @Test
    public void searchesTheBillsByOrderNumber() {
        openBills();
        click(R.id.common_btn_right);
        type(R.id.search_edit, "003");
        ((EditText) view(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until("the search result", () -> current() instanceof BillManagerSearchListActivity && texts().contains("DD20261203003"));
        // Matching on "003" keeps DD20261203003 and drops DD20261201001.
        assertFalse(texts().contains("DD20261201001"));
    }
}
