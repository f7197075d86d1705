/*
 * Checks crash reporting end to end. An uncaught exception on a worker thread must show a hint
 * toast and schedule an alarm that holds the relaunch. After the activities are closed, starting
 * that alarm's saved intent must bring back the main screen with an upload offer. Accepting the
 * offer must leave one log at the test server whose message begins with the exception's.
 */
package com.iss.ua.common.component.crash;

import android.app.AlarmManager;
import android.content.Context;

import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.home.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CrashReportTest extends AppTest {

    /** A crash on a worker thread; the process's end (System.exit) is only noted, so the test goes on. */
    private void crash(RuntimeException e) throws InterruptedException {
        SecurityManager before = System.getSecurityManager();
        // The empty checkPermission lets every other check pass, including restoring the old
        // manager in the finally block. checkExit turns an exit into a SecurityException, so the
        // JVM running the tests keeps going.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread t = new Thread(() -> {
                throw e;
            });
            t.start();
            // A thread's uncaught-exception handler runs on that thread before the thread ends, so
            // join returns only after the crash has been handled.
            t.join();
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void aCrashIsStoredRelaunchedAndOfferedForUpload() throws Exception {
        forget(CrashHandler.class, "restartIntent");
        launchToMain();
        crash(new IllegalStateException("boom"));
        assertEquals(string(R.string.ua_crash_hint), toast());
        ShadowAlarmManager.ScheduledAlarm relaunch = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        closeActivities();
        start(shadowOf(relaunch.operation).getSavedIntent());
        until("the main screen", () -> current() instanceof MainActivity);
        until("the upload offer", () -> texts().contains(string(R.string.ua_crashlog_dialog_btn_content)));
        clickText(string(R.string.ua_crashlog_dialog_btn_ok));
        until("the log at the server", () -> server.state.table("crashLogs").size() == 1);
        assertTrue(server.state.table("crashLogs").getJSONObject(0).getString("message").startsWith("boom"));
    }
}
