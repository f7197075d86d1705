/*
 * Covers app start-up: the first-launch guide pages, the welcome screen, later launches, the
 * upgrade offer with its ignore and download-and-install paths, login-gated tabs, the home counts
 * and back-to-exit. Most tests set the first-open flag through WelcomeSpTool or the server's last
 * app version before calling launch, since the start path depends on both. The screens and server
 * state are then checked.
 */
package com.iss.lec.modules.welcome.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.common.intf.ui.welcomepage.prefs.WelcomeSpTool;
import com.iss.lec.modules.account.ui.LoginActivity;
import com.iss.lec.modules.home.ui.MainActivity;
import com.iss.lec.modules.version.services.DownloadAppService;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void firstLaunchShowsTheGuidePagesThenTheMainScreen() {
        launch();
        current(WelcomeActivityV2.class);
        ViewPager pages = view(R.id.vp_welcome);
        assertEquals(3, pages.getAdapter().getCount());
        // The enter button is clicked only once the last of the three guide pages is showing.
        pages.setCurrentItem(2);
        click(R.id.btn_welcome_enter);
        until("the main screen", () -> current() instanceof MainActivity);
        // Leaving the guide clears the first-open flag, so later launches skip it.
        assertFalse(new WelcomeSpTool(app()).isFirstOpen());
    }

    @Test
    public void theWelcomeScreenWithoutALoginTokenGoesOnToTheGuidePages() {
        start(new Intent(app(), WelcomeActivity.class));
        // Advancing 3000 ms lets the welcome screen's delay pass before it moves on.
        advance(3000);
        until("the guide pages", () -> current() instanceof WelcomeActivityV2);
    }

    @Test
    public void laterLaunchGoesStraightToTheHomeTabWithTheServersAds() {
        launchToMain();
        LinearLayout dots = view(R.id.ll_dot_container);
        // The home banner gets one dot per ad in the server's ads table.
        until("a dot for each ad", () -> dots.getChildCount() == server.state.table("ads").size());
    }

    @Test
    public void aNewerVersionOffersTheUpgradeWhichCanBeIgnoredForGood() {
        server.state.settings().getJSONObject("appVersion").put("lastAppVersion", "1.1.0");
        // With the first-open flag cleared, launch goes to GuideActivity, which offers the upgrade
        // because the server's version is 1.1.0.
        new WelcomeSpTool(app()).setFirstOpen(false);
        launch();
        current(GuideActivity.class);
        // The version may sit inside a longer text, so the joined texts are searched too, and the
        // message lists every text if neither check finds it.
        assertTrue(texts().toString(), texts().contains("1.1.0") || texts().toString().contains("1.1.0"));
        clickText(string(R.string.check_version_ignore));
        until("the main screen", () -> current() instanceof MainActivity);

        // After ignoring, a fresh launch must not ask about 1.1.0 again and goes on to the main
        // screen.
        closeActivities();
        launch();
        until("the main screen without asking again", () -> current() instanceof MainActivity);
    }

    @Test
    public void upgradeDownloadsTheNewVersionAndInstallsIt() throws Exception {
        server.state.settings().getJSONObject("appVersion").put("lastAppVersion", "2.0");
        new WelcomeSpTool(app()).setFirstOpen(false);
        launch();
        clickText(string(R.string.check_version_force));
        // the download service that the app started has put the download in the system's queue
        assertTrue(app().getSharedPreferences(DownloadAppService.PREFS_ENQUEUE, 0).contains(DownloadAppService.EXTRA_ENQUEUE_ID));
        // Once the queued download completes, the app hands the file to the package installer
        // through a view intent with the APK MIME type.
        completeDownloads();
        Intent install = external.get(external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the installer gets the package that the download wrote
        assertEquals("download/2.0.apk", new String(Files.readAllBytes(Paths.get(install.getData().getPath())), StandardCharsets.UTF_8));
    }

    @Test
    public void gatedTabsSendALoggedOutUserToLogin() {
        launchToMain();
        // With no login, each of these three tabs opens the login screen, and back returns to the
        // main screen before the next tab is tried.
        for (int tab : new int[]{R.id.tv_main_tab_order, R.id.tv_main_tab_quotation, R.id.tv_main_tab_me}) {
            click(tab);
            until("the login screen", () -> current() instanceof LoginActivity);
            back();
            until("the main screen", () -> current() instanceof MainActivity);
        }
    }

    @Test
    public void homeShowsTheCountsThatTheServerComputes() {
        server.state.table("orders").clear();
        // The three orders have statuses 2, 3 and 9. The count shown is 2, so the server's count
        // does not include all three.
        for (String status : new String[]{"2", "3", "9"}) {
            JSONObject order = new JSONObject();
            order.put("orderNo", "T" + status);
            order.put("carrierId", "u1");
            order.put("orderStatus", status);
            server.state.table("orders").add(order);
        }
        JSONObject quotation = new JSONObject();
        // One quotation with status 1 for the carrier gives an unread quotation count of 1.
        quotation.put("carrierId", "u1");
        quotation.put("status", "1");
        server.state.table("quotations").add(quotation);
        login();
        until("the order count", () -> "2".equals(text(R.id.tv_order_to_quo)));
        assertEquals("1", text(R.id.tv_quotation_unread));
        assertEquals("1", text(R.id.tv_system_msg_count));
        // push started at launch, and its client id went to the server with the login
        until("the push client id", () -> server.state.find("accounts", "userId", "u1").getString("appId") != null);
    }

    @Test
    public void backTwiceExits() {
        launchToMain();
        back();
        // The first back only shows the exit hint and leaves the screen open; the second one
        // finishes it.
        assertEquals(string(R.string.exit_hint), toast());
        assertFalse(current().isFinishing());
        current().onBackPressed();
        assertTrue(current().isFinishing());
    }
}
