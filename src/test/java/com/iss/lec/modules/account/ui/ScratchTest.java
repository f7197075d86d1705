package com.iss.lec.modules.account.ui;

import android.content.Intent;
import android.widget.ListPopupWindow;

import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.nio.charset.StandardCharsets;

public class ScratchTest extends AppTest {

    @Test
    public void enterpriseRegister() {
        launchToMain();
        click(R.id.tv_main_tab_me);
        until("login", () -> current() instanceof LoginActivity);
        click(R.id.tv_login_enterprise);
        click(R.id.tv_enterprise_register);
        until("register", () -> current() instanceof RegisterActivity);
        System.out.println("TEXTS " + texts());
        type(R.id.et_login_name, "hengtong01");
        settle();
        type(R.id.et_phonenumber, "13900000008");
        settle();
        type(R.id.et_vip_name, "恒通运输有限公司");
        settle();
        click(R.id.tv_get_code);
        System.out.println("TEXTS " + texts() + " toast " + toast());
        String code = server.state.find("smsCodes", "mobilePhone", "13900000008").getString("smsCode");
        type(R.id.et_code, code);
        settle();
        type(R.id.et_password, "abc123");
        type(R.id.et_passwordconfirm, "abc123");
        click(R.id.tv_belong_area);
        click(R.id.tv_done);
        click(R.id.tv_protocol);
        System.out.println("TEXTS " + texts());
        click(R.id.btn_cancel);
        ((android.widget.CheckBox) view(R.id.cb_procotol)).setChecked(true);
        click(R.id.tv_regist_bt);
        System.out.println("TEXTS " + texts() + " toast " + toast());
        until("result", () -> current() instanceof RegisterResultActivity);
        System.out.println("ACC " + server.state.find("accounts", "userName", "hengtong01"));
        click(R.id.tv_auth_immediately);
        System.out.println("NOW " + current().getClass().getSimpleName());
    }

    @Test
    public void enterpriseLogin() {
        launchToMain();
        click(R.id.tv_main_tab_me);
        until("login", () -> current() instanceof LoginActivity);
        click(R.id.tv_login_enterprise);
        type(R.id.cet_enter_login_phone, "13800000002");
        type(R.id.cet_company_name, "顺达");
        settle();
        ListPopupWindow p = ShadowListPopupWindow.getLatestListPopupWindow();
        System.out.println("POPUP " + p + " " + (p == null ? "" : p.isShowing() + " " + ((Account) p.getListView().getAdapter().getItem(0)).companyName));
        p.performItemClick(0);
        settle();
        System.out.println("TEXTS " + texts());
        type(R.id.cet_login_pwd, "abc123");
        click(R.id.btn_enterprise_login);
        System.out.println("TEXTS " + texts() + " toast " + toast());
        System.out.println("NOW " + current().getClass().getSimpleName());
    }

    @Test
    public void retrieve() {
        launchToMain();
        click(R.id.tv_main_tab_me);
        until("login", () -> current() instanceof LoginActivity);
        type(R.id.cet_personal_login_phone, "13800000001");
        click(R.id.tv_personal_login_forget_pwd);
        System.out.println("NOW " + current().getClass().getSimpleName() + texts());
        click(R.id.btn_retrirvepwd_first_next);
        System.out.println("NOW " + current().getClass().getSimpleName() + texts());
        click(R.id.tv_retrievepwd_second_send_code);
        String code = server.state.find("smsCodes", "mobilePhone", "13800000001").getString("smsCode");
        type(R.id.et_retrievepwd_second_msg_code, code);
        click(R.id.btn_retrievepwd_second_next);
        System.out.println("NOW " + current().getClass().getSimpleName() + texts());
        type(R.id.et_retrieve_pwd_third_new_pwd, "xyz789");
        type(R.id.et_retrieve_pwd_third_new_confirm_pwd, "xyz789");
        click(R.id.btn_retrieve_pwd_third_update);
        System.out.println("NOW " + current().getClass().getSimpleName() + texts() + toast());
        back();
        System.out.println("NOW " + current().getClass().getSimpleName() + texts() + toast());
    }

    @Test
    public void relogin() {
        login();
        String news = "{\"pushType\":\"1\",\"loginName\":\"13800000001\",\"newsTitle\":\"下线通知\",\"newsInfo\":\"您的账号在另一台设备登录\"}";
        app().sendBroadcast(new Intent("com.igexin.sdk.action.PUSH").setPackage(app().getPackageName())
                .putExtra("action", 10001).putExtra("payload", news.getBytes(StandardCharsets.UTF_8)).putExtra("taskid", "t").putExtra("messageid", "m"));
        settle();
        System.out.println("NOW " + current().getClass().getSimpleName() + texts());
        clickText("重新登录");
        System.out.println("NOW " + current().getClass().getSimpleName() + texts());
    }
}
