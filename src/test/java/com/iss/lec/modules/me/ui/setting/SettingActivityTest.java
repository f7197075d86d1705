/*
 * Drives the settings screen reached from the me tab's right header button. One test clears the
 * image cache directory, opens and leaves the about page, then logs out. It checks that the token,
 * the server sessions and push sending are all gone, and that the me tab now leads to login. The
 * other test changes the password, checking the mismatch and wrong-old-password messages first,
 * and proves that only the new password logs in afterwards.
 */
package com.iss.lec.modules.me.ui.setting;

import android.os.Environment;

import com.igexin.sdk.PushManager;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.account.ui.LoginActivity;
import com.iss.lec.modules.home.ui.MainActivity;
import com.iss.lec.modules.other.ui.setting.AboutUsActivity;
import com.iss.lec.sdk.cache.AccountCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingActivityTest extends AppTest {

    @Test
    public void clearsTheImageCacheShowsAboutUsAndLogsOut() throws Exception {
        // The image cache lives under the external cache dir, so external storage is reported
        // mounted before the app touches it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login();
        click(R.id.tv_main_tab_me);
        File images = new File(app().getExternalCacheDir(), "images");
        images.mkdirs();
        // A file inside images makes the deletion observable: the confirm must remove the
        // directory itself, not merely leave it empty.
        assertTrue(new File(images, "picture").createNewFile());
        click(R.id.common_btn_right_first);
        current(SettingActivity.class);
        click(R.id.rl_setting_clear_cache);
        clickText(string(R.string.confirm));
        assertFalse(images.exists());

        click(R.id.rl_setting_about_us);
        current(AboutUsActivity.class);
        back();

        click(R.id.tv_setting_exit);
        until("the login screen", () -> current() instanceof LoginActivity);
        assertNull(AccountCache.getLoginToken(app()));
        // Logging out must also end the session on the server, leaving its sessions table empty.
        assertEquals(0, server.state.table("sessions").size());
        // After logout the push client must refuse a feedback message, returning false.
        assertFalse(PushManager.getInstance().sendFeedbackMessage(app(), "task", "message", 90001));
        // Backing out of login lands on the main screen, and with no one logged in the me tab
        // sends the user to login again.
        back();
        current(MainActivity.class);
        click(R.id.tv_main_tab_me);
        current(LoginActivity.class);
    }

    @Test
    public void changesThePasswordWithTheLoginDigest() {
        login();
        click(R.id.tv_main_tab_me);
        click(R.id.common_btn_right_first);
        click(R.id.rl_setting_modify_password);
        type(R.id.et_modify_pwd_old, "abc123");
        type(R.id.et_modify_pwd_new, "xyz789");
        type(R.id.et_modify_pwd_new_confirm, "xyz788");
        click(R.id.btn_modify_pwd_complete);
        assertEquals(string(R.string.error_new_password_not_equal), toast());

        type(R.id.et_modify_pwd_old, "abc124");
        type(R.id.et_modify_pwd_new_confirm, "xyz789");
        click(R.id.btn_modify_pwd_complete);
        // The wrong old password is answered with a literal message, compared as text rather than
        // through a resource.
        assertEquals("原密码错误", toast());

        // Only the old field changes now; the new and confirm fields both hold xyz789 from the
        // previous step.
        type(R.id.et_modify_pwd_old, "abc123");
        click(R.id.btn_modify_pwd_complete);
        until("the login screen", () -> current() instanceof LoginActivity);
        type(R.id.cet_personal_login_phone, "13800000001");
        type(R.id.cet_personal_login_pwd, "abc123");
        click(R.id.btn_personal_login);
        // The old password abc123 must be rejected, leaving the login screen open, before xyz789
        // gets in.
        current(LoginActivity.class);
        type(R.id.cet_personal_login_pwd, "xyz789");
        click(R.id.btn_personal_login);
        until("the main screen", () -> current() instanceof MainActivity);
    }
}
