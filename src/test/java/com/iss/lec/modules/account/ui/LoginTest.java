package com.iss.lec.modules.account.ui;

import android.widget.ListPopupWindow;

import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.home.ui.MainActivity;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowListPopupWindow;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTest {

    private void openLogin() {
        launchToMain();
        click(R.id.tv_main_tab_me);
        until("the login screen", () -> current() instanceof LoginActivity);
    }

    @Test
    public void personalLoginFillsTheAccountAndOpensTheGatedTabs() {
        login();
        // The token the app cached must match a server session of user u1, so the login went
        // through the server.
        assertEquals("u1", server.state.find("sessions", "loginToken", AccountCache.getLoginToken(app())).getString("userId"));
        // the level image comes with the account info (601) alone
        assertEquals(server.root() + "img/vip2.png", AccountCache.getAccount(app()).level.imageUrl);
        // After login the quotation and order tabs keep the main screen instead of sending the
        // user to login.
        click(R.id.tv_main_tab_quotation);
        current(MainActivity.class);
        click(R.id.tv_main_tab_order);
        current(MainActivity.class);
    }

    @Test
    public void anExpiredSessionSendsTheUserToLogin() {
        login();
        // Clearing every server session makes the stored token unknown, so the request the right
        // button sends is refused as an expired session.
        server.state.table("sessions").clear();
        click(R.id.common_btn_right);
        until("the login screen", () -> current() instanceof LoginActivity);
        assertEquals(string(R.string.session_invalid), toast());
        assertEquals(null, AccountCache.getLoginToken(app()));
    }

    @Test
    public void enterpriseLoginTakesTheCompanyFromTheSuggestions() {
        openLogin();
        click(R.id.tv_login_enterprise);
        type(R.id.cet_enter_login_phone, "13800000002");
        type(R.id.cet_company_name, "顺达");
        // The suggestions come from the server for the typed fragment, so the test waits for the
        // popup before reading its first entry, the full company name.
        until("the suggestions", () -> ShadowListPopupWindow.getLatestListPopupWindow() != null);
        ListPopupWindow suggestions = ShadowListPopupWindow.getLatestListPopupWindow();
        assertEquals("顺达物流有限公司", ((Account) suggestions.getListView().getAdapter().getItem(0)).companyName);
        suggestions.performItemClick(0);
        type(R.id.cet_login_pwd, "abc123");
        click(R.id.btn_enterprise_login);
        until("the main screen", () -> current() instanceof MainActivity);
        assertEquals("u2", server.state.find("sessions", "loginToken", AccountCache.getLoginToken(app())).getString("userId"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefusedWithTheirMessages() {
        openLogin();
        click(R.id.btn_personal_login);
        assertEquals(string(R.string.login_empty_mobile), toast());
        type(R.id.cet_personal_login_phone, "13800000001");
        type(R.id.cet_personal_login_pwd, "abc124");
        click(R.id.btn_personal_login);
        // Awaited, because this refusal comes from the server; the empty-phone message above is
        // checked at once, as the app gives it before any request.
        until("the server's refusal", () -> "账号或密码错误".equals(toast()));
        current(LoginActivity.class);

        click(R.id.tv_login_enterprise);
        type(R.id.cet_enter_login_phone, "13800000002");
        click(R.id.btn_enterprise_login);
        // With a phone but no company name the enterprise form is refused with its own message.
        assertEquals(string(R.string.input_enterprise_name), toast());
    }
}
