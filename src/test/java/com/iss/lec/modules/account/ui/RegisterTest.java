package com.iss.lec.modules.account.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.home.ui.MainActivity;
import com.iss.lec.modules.me.ui.auth.AccountAuthActivity;
import com.iss.lec.modules.me.ui.auth.AuthMainActivity;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.ua.common.util.security.DigestUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTest {

    /** The registration screen of the login screen's tab (personal or enterprise). */
    private void openRegister(int tab, int register) {
        launchToMain();
        click(R.id.tv_main_tab_me);
        until("the login screen", () -> current() instanceof LoginActivity);
        click(tab);
        click(register);
        until("the registration screen", () -> current() instanceof RegisterActivity);
    }

    /** Types the phone, asks for an SMS code and types the one the server sent. */
    private String phoneAndCode(String phone) {
        type(R.id.et_phonenumber, phone);
        // Settling after the phone lets any check the app makes on the typed number finish before
        // the code is asked for.
        settle();
        click(R.id.tv_get_code);
        // Read right after the tap with no wait, so the request must have reached the server by
        // then.
        String code = server.state.find("smsCodes", "mobilePhone", phone).getString("smsCode");
        type(R.id.et_code, code);
        settle();
        return code;
    }

    /** Passwords, the area from the picker (the first province and city), the agreement ticked; then register. */
    private void finishForm() {
        submitForm();
        until("the registration result", () -> current() instanceof RegisterResultActivity);
    }

    /** Fills in the password and area, ticks the agreement and taps Register. */
    private void submitForm() {
        type(R.id.et_password, "abc123");
        type(R.id.et_passwordconfirm, "abc123");
        click(R.id.tv_belong_area);
        // The picker's done button takes its current entries, which the existing comment above
        // gives as the first province and city.
        click(R.id.tv_done);
        assertEquals("湖北省武汉市", text(R.id.tv_belong_area));
        // The agreement box is ticked on the view itself rather than by a click.
        this.<CheckBox>view(R.id.cb_procotol).setChecked(true);
        click(R.id.tv_regist_bt);
    }

    @Test
    public void personalRegistrationLogsInAndLeavesAuthorisationForLaterUntilTheOrderUpdateAsksForIt() {
        openRegister(R.id.tv_login_personal, R.id.tv_personal_login_regist);
        phoneAndCode("13900000009");
        // Once the code is sent the button is disabled and counts down, its text ending in 秒后重新获取.
        assertFalse(view(R.id.tv_get_code).isEnabled());
        assertTrue(text(R.id.tv_get_code).endsWith("秒后重新获取"));
        type(R.id.et_vip_name, "王师傅");
        click(R.id.tv_protocol);
        assertEquals(string(R.string.register_safe_protocol_pref), text(R.id.common_tv_title));
        WebView agreement = view(R.id.regist_agreement);
        // The agreement's web view must have loaded exactly the content of the server's agreement
        // of type 1.
        assertEquals(server.state.find("agreements", "type", 1).getString("content"), shadowOf(agreement).getLastLoadDataWithBaseURL().data);
        click(R.id.btn_cancel);
        finishForm();

        JSONObject account = server.state.find("accounts", "mobilePhone", "13900000009");
        // The server keeps the password as the lowercase digest of the typed text, never the text
        // itself.
        assertEquals(DigestUtil.digest("abc123").toLowerCase(), account.getString("password"));
        // comAddr holds the two area codes of the picked province and city, joined by a hyphen.
        assertEquals("420000-420100", account.getString("comAddr"));
        // The new account is logged in: the app's token maps to a session of the account's own
        // userId.
        assertEquals(account.getString("userId"), server.state.find("sessions", "loginToken", AccountCache.getLoginToken(app())).getString("userId"));
        click(R.id.tv_deal_later);
        until("the main screen", () -> current() instanceof MainActivity);
        // the new account has not applied for its name authentication: the order update asks for it
        click(R.id.tv_main_tab_home);
        click(R.id.fl_order_to_quo);
        assertTrue(texts().contains(string(R.string.auth_need_all_pass)));
        clickText(string(R.string.confirm));
        current(AuthMainActivity.class);
    }

    @Test
    public void enterpriseRegistrationLogsInAndGoesOnToAuthorisation() {
        openRegister(R.id.tv_login_enterprise, R.id.tv_enterprise_register);
        // a taken login name: the filled-in form is not sent
        type(R.id.et_login_name, "13800000002");
        // A taken login name is reported while typing, before anything is sent.
        until("the taken login name's message", () -> string(R.string.error_login_name_registered).equals(toast()));
        type(R.id.et_vip_name, "恒通运输有限公司");
        settle();
        phoneAndCode("13900000008");
        submitForm();
        // Submitting with the taken name is refused with the same message and stays on the form;
        // the name is then changed and the form sent again.
        assertEquals(string(R.string.error_login_name_registered), toast());
        current(RegisterActivity.class);

        type(R.id.et_login_name, "hengtong01");
        settle();
        finishForm();

        JSONObject account = server.state.find("accounts", "userName", "hengtong01");
        assertEquals("恒通运输有限公司", account.getString("comName"));
        // The enterprise form stores userType "2".
        assertEquals("2", account.getString("userType"));
        click(R.id.tv_auth_immediately);
        until("the authorisation screen", () -> current() instanceof AuthMainActivity);
    }

    @Test
    public void eachRegistrationTypeFillsInTheAreaFromTheLocation() {
        System.setProperty("baidu.location", "30.6,114.3,湖北省,武汉市");
        try {
            openRegister(R.id.tv_login_personal, R.id.tv_personal_login_regist);
            until("the located area", () -> "湖北省武汉市".equals(text(R.id.tv_belong_area)));
            // Back returns to the login screen, whose enterprise tab then opens the second form.
            back();
            click(R.id.tv_login_enterprise);
            click(R.id.tv_enterprise_register);
            until("the enterprise registration", () -> current() instanceof RegisterActivity);
            until("the located area", () -> "湖北省武汉市".equals(text(R.id.tv_belong_area)));
        } finally {
            System.clearProperty("baidu.location");
        }
    }

    @Test
    public void aPersonalAccountIsSentToItsOwnAuthorisation() {
        login();
        // The result screen is opened directly for the logged-in personal account; its authorise
        // button must lead to the account's own authorisation, not the screen the enterprise flow
        // reaches.
        start(new Intent(app(), RegisterResultActivity.class));
        click(R.id.tv_auth_immediately);
        until("the authorisation screen", () -> current() instanceof AccountAuthActivity);
    }

    @Test
    public void registrationRefusesATakenPhoneAWrongCodeAndPasswordsThatDiffer() {
        openRegister(R.id.tv_login_personal, R.id.tv_personal_login_regist);
        type(R.id.et_phonenumber, "13800000001");
        until("the taken phone's message", () -> string(R.string.error_account_registered).equals(toast()));
        click(R.id.tv_get_code);
        assertEquals(string(R.string.error_account_registered), toast());

        String code = phoneAndCode("13900000009");
        // The first digit becomes the next one modulo 10, so 4 gives 5 and 9 gives 0: a wrong code
        // of the same length.
        type(R.id.et_code, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        until("the server's refusal", () -> "短信验证码错误".equals(toast()));
        type(R.id.et_code, code);
        settle();
        type(R.id.et_password, "abc123");
        type(R.id.et_passwordconfirm, "abc124");
        click(R.id.tv_regist_bt);
        assertEquals(string(R.string.register_confirm_password), toast());
        current(RegisterActivity.class);
        // Still two accounts, so none of the refused attempts created one.
        assertEquals(2, server.state.table("accounts").size());
    }
}
