/*
 * Tests the company real-name form: the company account opens the authentication hub, the form
 * arrives with the company name filled in from the server, and submitting it with the legal
 * person, tax code and licence photo puts the real-name status under review. Before logging in,
 * the test sets the server's company-auth status, which decides what the hub shows first. It also
 * grants camera permission so the photo step runs.
 */
package com.iss.lec.modules.me.ui.auth;

import android.Manifest;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AuthCompanyActivityTest extends AppTest {

    @Test
    public void submitsTheCompanyRealNameWithItsLicence() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        JSONObject account = server.state.find("accounts", "userId", "u2");
        // Set before login so that the account loaded at login has status 1 and the hub shows it
        // as not certified.
        account.getJSONObject("comNameAuth").put("status", 1);
        loginCompany();
        click(R.id.tv_main_tab_me);
        click(R.id.rl_me_authentication);
        until("the hub", () -> current() instanceof AuthMainActivity && text(R.id.tv_realname_auth_status).equals(string(R.string.auth_no_certified)));
        // The qualification row shows as opened for this company account.
        assertEquals(string(R.string.auth_status_opened), text(R.id.tv_qua_cer_auth_status));

        click(R.id.ll_realname_auth);
        current(AuthCompanyActivity.class);
        // The company name comes from the server and is not typed by the test.
        until("the company name", () -> "顺达物流有限公司".equals(text(R.id.et_company_name)));
        type(R.id.et_corporater, "李顺达");
        type(R.id.et_company_taxRegCode, "91420100MA4K0000X1");
        click(R.id.common_btn_right);
        // Submitting without the licence photo gives the front-photo toast.
        assertEquals(string(R.string.empty_id_card_forward), toast());
        click(R.id.tv_company_auth_upload_forward);
        click(R.id.btn_take_photo);
        advance(500);
        answerCamera();
        click(R.id.common_btn_right);
        until("the hub again", () -> current() instanceof AuthMainActivity
                && text(R.id.tv_realname_auth_status).equals(string(R.string.driver_status_under_review)));
        // Reads the account object fetched before login again; the legal person's name must have
        // been written into it.
        assertEquals("李顺达", account.getJSONObject("comNameAuth").getString("corporater"));
    }
}
