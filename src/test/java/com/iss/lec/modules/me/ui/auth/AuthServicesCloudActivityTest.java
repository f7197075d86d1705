/*
 * Tests applying for the cloud warehouse service: the form asks first for a reason and then for
 * the agreement. Opening the agreement and confirming it ticks the agreement box. After submit the
 * hub shows the service as checking, and the first qualification entry on the server holds code 09
 * and the typed reason.
 */
package com.iss.lec.modules.me.ui.auth;

import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AuthServicesCloudActivityTest extends AppTest {

    @Test
    public void appliesForTheCloudWarehouseAfterTheAgreement() {
        login();
        click(R.id.tv_main_tab_me);
        click(R.id.rl_me_authentication);
        until("the service list", () -> current() instanceof AuthMainActivity && text(R.id.tv_realname_auth_status).length() > 0);
        click(R.id.ll_service_cloud);
        current(AuthServicesCloudActivity.class);
        click(R.id.common_btn_right);
        // An empty form gives the reason prompt first.
        assertEquals(string(R.string.str_service_cloud_input_hit), toast());
        type(R.id.et_request_reason, "在武汉有自营仓库两千平方米");
        click(R.id.common_btn_right);
        // With a reason but no agreement, the agreement prompt follows.
        assertEquals(string(R.string.str_service_cloud_agreenment_empty), toast());

        click(R.id.tv_cloud_agreenment);
        // Confirming the opened agreement is what ticks the box, without a click on the box
        // itself.
        click(R.id.btn_confirm);
        assertTrue(((CheckBox) view(R.id.ck_cloud_agreement)).isChecked());
        click(R.id.common_btn_right);
        until("the hub again", () -> current() instanceof AuthMainActivity
                && text(R.id.tv_service_cloud_auth_status).equals(string(R.string.auth_status_checking)));
        JSONObject cloud = server.state.find("accounts", "userId", "u1").getJSONArray("qualityParams").getJSONObject(0);
        assertEquals("09", cloud.getString("servCode"));
        // The reason is stored under the key quaCeason.
        assertEquals("在武汉有自营仓库两千平方米", cloud.getString("quaCeason"));
    }
}
