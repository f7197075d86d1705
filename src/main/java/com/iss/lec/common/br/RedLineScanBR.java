/*
 * Handles scan-result broadcasts. A logged-in user with a successful scan is taken straight to the
 * order detail screen for the scanned number, while a logged-out user sees a toast and is sent to
 * login. Scans are dropped while CaptureActivity reports itself running.
 */
package com.iss.lec.common.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.iss.lec.R;
import com.iss.lec.modules.account.flow.AccountNavigator;
import com.iss.lec.modules.order.ui.orderdetail.OrderDetailMainActivity;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.ua.common.component.quickmark.ui.CaptureActivity;
import com.iss.ua.common.util.log.Logger;

public class RedLineScanBR extends BroadcastReceiver {
    private static final String TAG = RedLineScanBR.class.getSimpleName();
    private static final String SCAN_STATE_EXTRA = "EXTRA_SCAN_STATE";
    private static final String SCAN_DATA_EXTRA = "EXTRA_SCAN_DATA";
    private static final String SCAN_STATE_OK = "ok";

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity; the
     * scanned text goes in unchanged as the orderNo extra and may be null.
     */
    public static void startOrderDetail(Context context, String scanResult) {
        Intent intent = new Intent(context, OrderDetailMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("orderNo", scanResult);
        context.startActivity(intent);
    }

    protected boolean isLoggedIn(Context context) {
        // A null or empty stored token counts as logged out.
        return !TextUtils.isEmpty(AccountCache.getLoginToken(context));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(isLoggedIn(context)) {
            if (!CaptureActivity.isActivityRunning) {
                String scanStatus = intent.getStringExtra(SCAN_STATE_EXTRA);
                // Case is ignored, so "OK" also passes; a missing status extra is null and fails
                // the check.
                if (SCAN_STATE_OK.equalsIgnoreCase(scanStatus)) {
                    Logger.info(TAG, new String[]{"scanStatus = " + scanStatus});
                    String scanResult = intent.getStringExtra(SCAN_DATA_EXTRA);
                    Logger.info(TAG, new String[]{"scanResult = " + scanResult});
                    startOrderDetail(context, scanResult);
                }
            }
        } else {
            Toast.makeText(context, R.string.str_red_line_login_hit, Toast.LENGTH_SHORT).show();
            AccountNavigator.openLogin(context);
        }
    }
}
