/*
 * Drives the app with the broadcast a red-line scanner sends and checks where a scanned code
 * leads: with a session an order number opens that order's detail, without one the app shows a
 * toast and asks for login.
 */
package com.iss.lec.common.br;

import android.content.Intent;

import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.account.ui.LoginActivity;
import com.iss.lec.modules.order.ui.orderdetail.OrderDetailMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RedLineScanTest extends AppTest {

    /** What the PDA's red-line scanner broadcasts when it reads a code. */
    private void scanned(String code) {
        // The scan state extra is sent as "ok" together with the code, so the app's receiver sees
        // a successful read.
        app().sendBroadcast(new Intent("ACTION_BAR_SCAN").putExtra("EXTRA_SCAN_STATE", "ok").putExtra("EXTRA_SCAN_DATA", code));
        settle();
    }

    @Test
    public void aScannedOrderNumberOpensThatOrdersDetail() {
        login();
        scanned("DD202612010004");
        current(OrderDetailMainActivity.class);
        // The detail screen opens before the order is loaded, so the test waits until the server's
        // HY number appears among the screen's texts.
        until("the order from the server", () -> texts().contains("HY202612010004"));
    }

    @Test
    public void aScanWhileLoggedOutAsksForLogin() {
        launchToMain();
        scanned("D001");
        // The toast is checked at once, without waiting, because a logged-out scan never reaches
        // the server.
        assertEquals(string(R.string.str_red_line_login_hit), toast());
        current(LoginActivity.class);
    }
}
