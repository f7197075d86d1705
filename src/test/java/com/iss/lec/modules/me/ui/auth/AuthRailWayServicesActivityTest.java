/*
 * Tests applying for a railway container service from the authentication hub of a company account:
 * the form needs a request reason, accepts a long-validity tick and, once submitted, shows the
 * container service as checking. The server's qualification list is then searched for the entry
 * with service code 10 to check its validity and phone.
 */
package com.iss.lec.modules.me.ui.auth;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AuthRailWayServicesActivityTest extends AppTest {

    @Test
    public void appliesForARailwayService() {
        loginCompany();
        click(R.id.tv_main_tab_me);
        click(R.id.rl_me_authentication);
        // A non-empty real-name status is taken as the sign that the hub has loaded.
        until("the service list", () -> current() instanceof AuthMainActivity && text(R.id.tv_realname_auth_status).length() > 0);
        click(R.id.ll_container);
        current(AuthRailWayServicesActivity.class);
        // The title names the train container type through the railway title format.
        assertEquals(string(R.string.str_railway_service_title, string(R.string.type_train_container)), text(R.id.common_tv_title));
        type(R.id.et_mine_linkman_name, "王五");
        type(R.id.et_mine_linkman_telphone, "13900000009");
        click(R.id.common_btn_right);
        // Contact name and phone alone are not enough; the missing reason gives this toast.
        assertEquals(string(R.string.str_service_cloud_input_hit), toast());
        type(R.id.et_request_reason, "有集装箱堆场");
        view(R.id.ck_railWaylong_validate).performClick(); // a tick: the box has no click listener of its own
        click(R.id.common_btn_right);
        until("the hub again", () -> current() instanceof AuthMainActivity
                && text(R.id.tv_rail_container_status).equals(string(R.string.auth_status_checking)));
        // Finds the entry whose service code is 10 among all the account's qualifications; get
        // throws if none was saved.
        JSONObject container = (JSONObject) server.state.find("accounts", "userId", "u2").getJSONArray("qualityParams").stream()
                .filter(q -> "10".equals(((JSONObject) q).getString("servCode"))).findFirst().get();
        // The long-validity tick is stored as the date 9999-12-31.
        assertEquals("9999-12-31", container.getString("quaValid"));
        assertEquals("13900000009", container.getString("quaTel"));
    }
}
