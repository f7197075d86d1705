package com.iss.lec.modules.account.ui;

import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class RegisterTest extends AppTest {

    @Test
    public void personalRegistrationLogsInAndShowsTheResult() {
        launchToMain();
        click(R.id.tv_main_tab_me);
        until("login", () -> current() instanceof LoginActivity);
        click(R.id.tv_personal_login_regist);
        until("register", () -> current() instanceof RegisterActivity);
        System.out.println("TEXTS " + texts());
        type(R.id.et_phonenumber, "13900000009");
        settle();
        click(R.id.tv_get_code);
        System.out.println("TEXTS " + texts() + " toast " + toast());
        String code = server.state.find("smsCodes", "mobilePhone", "13900000009").getString("smsCode");
        type(R.id.et_code, code);
        settle();
        type(R.id.et_password, "abc123");
        type(R.id.et_passwordconfirm, "abc123");
        type(R.id.et_vip_name, "王师傅");
        click(R.id.tv_belong_area);
        System.out.println("TEXTS " + texts());
        click(R.id.tv_done);
        System.out.println("TEXTS " + texts());
        click(R.id.cb_procotol);
        System.out.println("TEXTS " + texts());
        click(R.id.btn_cancel);
        click(R.id.tv_regist_bt);
        System.out.println("TEXTS " + texts() + " toast " + toast());
        until("result", () -> current() instanceof RegisterResultActivity);
        assertNotNull(server.state.find("accounts", "mobilePhone", "13900000009"));
    }
}
