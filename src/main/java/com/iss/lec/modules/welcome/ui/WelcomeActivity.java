/*
 * Waits three seconds and then routes by the cached login token. An empty token opens the
 * WelcomeActivityV2 pages, and a non-empty token opens MainActivity. A NavigateTask posted to a
 * Handler carries the choice. onDestroy clears that Handler so a pending jump does not fire after
 * the activity is gone.
 */
package com.iss.lec.modules.welcome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.iss.lec.modules.home.ui.MainActivity;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.ua.common.intf.ui.BaseActivityV2;
import com.iss.ua.common.util.app.AppStateUtil;

/**
 * 应用欢迎界面
 */

public class WelcomeActivity extends BaseActivityV2 {

    /**
     * Milliseconds, so 3000 is a 3-second wait.
     */
    private static final int DELAY_MILLIS = 3000;
    private static final int TYPE_FIRST_LAUNCH = 0x0000;
    private static final int TYPE_LOGGED_IN = 0x0001;

    private Handler handler;

    private void navigateAfterDelay() {
        if (AppStateUtil.check(this)) {

        }

        // Created in onCreate on the main thread, so posted tasks run on the main looper.
        handler = new Handler();
        String token = AccountCache.getLoginToken(this);

        // An empty or null token selects TYPE_FIRST_LAUNCH; any other token selects
        // TYPE_LOGGED_IN.
        if (TextUtils.isEmpty(token)) {
            handler.postDelayed(new NavigateTask(TYPE_FIRST_LAUNCH), DELAY_MILLIS);
        } else {
            handler.postDelayed(new NavigateTask(TYPE_LOGGED_IN), DELAY_MILLIS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigateAfterDelay();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A null token argument removes every pending callback and message, including the
            // posted NavigateTask.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * An inner class rather than a static one, so run can call the outer activity's startActivity
     * and finish.
     */
    class NavigateTask implements Runnable {

        private int target;

        public NavigateTask(int target) {
            this.target = target;
        }

        @Override
        public void run() {
            Intent intent = new Intent();
            switch (target) {
                case TYPE_FIRST_LAUNCH:
                    intent.setClass(WelcomeActivity.this, WelcomeActivityV2.class);
                    break;
                case TYPE_LOGGED_IN:
                    intent.setClass(WelcomeActivity.this, MainActivity.class);
                    break;
            }
            startActivity(intent);
            // Finishing keeps Back from returning to this delay screen.
            finish();
        }
    }
}
