/*
 * Walks the rebinding of the logged-in account's mobile number from the me tab's account info. The
 * old number is verified with the SMS code the test server recorded for it. A new number that
 * already belongs to an account is turned away, and a free one is verified the same way. The app
 * then returns to the login screen with the server's account holding the new number, and logging
 * in with that number and the unchanged password reaches the main screen.
 */
package com.iss.lec.modules.me.ui.setting;

import android.view.View;

import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.account.ui.LoginActivity;
import com.iss.lec.modules.home.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ModifyMobileActivityTest extends AppTest {

    /**
     * Reads the code from the server's smsCodes record for that phone, so the test types exactly
     * what was sent rather than a fixed value; it is called after the send click for that number.
     */
    private String codeSentTo(String phone) {
        return server.state.find("smsCodes", "mobilePhone", phone).getString("smsCode");
    }

    @Test
    public void rebindsTheMobileAfterVerifyingBothNumbers() {
        login();
        click(R.id.tv_main_tab_me);
        click(R.id.rl_me_top_info);
        until("the account info", () -> text(R.id.tv_account_info_mobile).length() > 0);
        click(R.id.ll_account_info_mobile);
        assertEquals("13800000001", text(R.id.tv_ori_mobile));
        click(R.id.tv_send_msg_code);
        type(R.id.et_verify_code, codeSentTo("13800000001"));
        click(R.id.tv_verify);
        // Passing the old-number check is what reveals the new-number field and leaves sending
        // enabled for it.
        assertEquals(View.VISIBLE, view(R.id.et_new_mobile).getVisibility());
        assertTrue("a code can be sent to the new number", view(R.id.tv_send_msg_code).isEnabled());

        // 13800000002 already belongs to an account, so sending a code to it must only toast the
        // registered error.
        type(R.id.et_new_mobile, "13800000002");
        settle();
        click(R.id.tv_send_msg_code);
        assertEquals(string(R.string.error_account_registered), toast());
        type(R.id.et_new_mobile, "13900000001");
        settle();
        click(R.id.tv_send_msg_code);
        type(R.id.et_verify_code, codeSentTo("13900000001"));
        click(R.id.tv_verify);
        until("the login screen", () -> current() instanceof LoginActivity);
        // The server-side account u1 must now hold the new number, not only the screen.
        assertEquals("13900000001", server.state.find("accounts", "userId", "u1").getString("mobilePhone"));

        type(R.id.cet_personal_login_phone, "13900000001");
        type(R.id.cet_personal_login_pwd, "abc123");
        click(R.id.btn_personal_login);
        until("the main screen", () -> current() instanceof MainActivity);
    }
}
