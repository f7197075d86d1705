package com.iss.lec.modules.account.ui;

import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.home.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class RetrievePwdTest extends AppTest {

    private void forgotPassword(String phone) {
        launchToMain();
        click(R.id.tv_main_tab_me);
        until("the login screen", () -> current() instanceof LoginActivity);
        type(R.id.cet_personal_login_phone, phone);
        click(R.id.tv_personal_login_forget_pwd);
        current(RetrievePwdFirstActivity.class);
        // No phone is typed on the first step: the number typed on the login screen is carried
        // into it.
        click(R.id.btn_retrirvepwd_first_next);
    }

    private void logIn(String password) {
        type(R.id.cet_personal_login_phone, "13800000001");
        type(R.id.cet_personal_login_pwd, password);
        click(R.id.btn_personal_login);
    }

    @Test
    public void recoverySetsANewPasswordWithWhichAloneTheAccountLogsIn() {
        forgotPassword("13800000001");
        until("step 2", () -> current() instanceof RetrievePwdSecondActivity);
        click(R.id.tv_retrievepwd_second_send_code);
        // Sending the code disables the button at once.
        assertFalse(view(R.id.tv_retrievepwd_second_send_code).isEnabled());
        type(R.id.et_retrievepwd_second_msg_code, server.state.find("smsCodes", "mobilePhone", "13800000001").getString("smsCode"));
        click(R.id.btn_retrievepwd_second_next);
        until("step 3", () -> current() instanceof RetrievePwdThirdActivity);
        type(R.id.et_retrieve_pwd_third_new_pwd, "xyz789");
        type(R.id.et_retrieve_pwd_third_new_confirm_pwd, "xyz788");
        click(R.id.btn_retrieve_pwd_third_update);
        // Passwords that differ are refused with a toast before any request, so it is checked
        // without waiting.
        assertEquals(string(R.string.retrieve_password_not_equal), toast());
        type(R.id.et_retrieve_pwd_third_new_confirm_pwd, "xyz789");
        click(R.id.btn_retrieve_pwd_third_update);
        until("the login screen", () -> current() instanceof LoginActivity);

        // Recovery ends on the login screen, so the same fields take both attempts.
        logIn("abc123");
        until("the old password's refusal", () -> "账号或密码错误".equals(toast()));
        logIn("xyz789");
        until("the main screen", () -> current() instanceof MainActivity);
    }

    @Test
    public void anUnknownPhoneGoesNoFurther() {
        forgotPassword("13900000007");
        // The toast is read right after the tap, so the phone check has finished by then.
        assertEquals(string(R.string.error_account_unregister), toast());
        current(RetrievePwdFirstActivity.class);
    }
}
