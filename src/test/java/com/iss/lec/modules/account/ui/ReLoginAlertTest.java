/*
 * Sends the app a push message of type 1 through the push SDK's broadcast and checks that the app
 * clears the login token, shows the pushed title and text in an alert, and that the alert's button
 * leads to login.
 */
package com.iss.lec.modules.account.ui;

import android.content.Intent;

import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.sdk.cache.AccountCache;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ReLoginAlertTest extends AppTest {

    @Test
    public void aPushOfTypeOneEndsTheSessionAndLeadsBackToLogin() {
        login();
        String news = "{\"pushType\":\"1\",\"loginName\":\"13800000001\",\"newsTitle\":\"下线通知\",\"newsInfo\":\"您的账号已在另一台设备登录\"}";
        // Action 10001 with the JSON as UTF-8 bytes in the payload extra; setPackage keeps the
        // broadcast to this app's receivers.
        app().sendBroadcast(new Intent("com.igexin.sdk.action.PUSH").setPackage(app().getPackageName())
                .putExtra("action", 10001).putExtra("payload", news.getBytes(StandardCharsets.UTF_8)));
        until("the alert", () -> current() instanceof ReLoginAlertActivity);
        assertEquals("下线通知", text(R.id.tv_relogin_title));
        assertEquals("您的账号已在另一台设备登录", text(R.id.tv_relogin_content));
        assertNull(AccountCache.getLoginToken(app()));
        clickText(string(R.string.account_relogin));
        until("the login screen", () -> current() instanceof LoginActivity);
    }
}
