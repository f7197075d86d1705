/*
 * Checks the settings screen's about page, the app upgrade offer and cache clearing against the
 * test server's settings and agreements. openSettings starts SettingActivity directly, after a
 * login, instead of going through the me tab. The tests then click through, reading dialog and
 * screen texts, a WebView's loaded data or the file system.
 */
package com.iss.lec.modules.other.ui.setting;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.me.ui.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutUsActivityTest extends AppTest {

    /** The settings screen, as the me tab's settings button opens it. */
    private void openSettings() {
        start(new Intent(app(), SettingActivity.class));
    }

    @Test
    public void aboutShowsTheVersionStateServicePhoneAndAgreement() {
        login();
        openSettings();
        click(R.id.rl_setting_about_us);
        // With the server's version settings as seeded, the about page reports that the app is up
        // to date.
        assertTrue(texts().contains(string(R.string.str_is_new_version)));
        assertTrue(texts().contains("13800000000"));
        click(R.id.ll_user_agreement);
        WebView agreement = ShadowDialog.getLatestDialog().findViewById(R.id.regist_agreement);
        // The agreement of type 1 is shown in a dialog's WebView through loadDataWithBaseURL, and
        // its data must be the stored content exactly.
        assertEquals(server.state.find("agreements", "type", 1).getString("content"), shadowOf(agreement).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aNewerVersionOffersTheUpgrade() {
        login();
        // Raising the server's last version to 1.1.0 makes the about page offer a new version, and
        // the version check then shows the forced-upgrade choice.
        server.state.settings().getJSONObject("appVersion").put("lastAppVersion", "1.1.0");
        openSettings();
        click(R.id.rl_setting_about_us);
        assertTrue(texts().contains(string(R.string.str_new_version_name)));
        click(R.id.ll_version_check);
        assertTrue(texts().contains(string(R.string.check_version_force)));
    }

    @Test
    public void clearingTheCacheRemovesTheCachedImages() throws Exception {
        // Marking external storage as mounted lets getExternalCacheDir return a directory for the
        // image file below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File image = new File(new File(app().getExternalCacheDir(), "images"), "cached");
        // mkdirs returns false if the directory already exists, so this assertion also requires a
        // fresh cache directory.
        assertTrue(image.getParentFile().mkdirs() && image.createNewFile());
        login();
        openSettings();
        click(R.id.rl_setting_clear_cache);
        clickText(string(R.string.confirm));
        // Clearing the cache, once confirmed, must delete files under the images folder of the
        // external cache.
        assertFalse(image.exists());
    }
}
