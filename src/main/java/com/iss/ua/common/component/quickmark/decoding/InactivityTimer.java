/*
 * Keeps one delayed finish of the activity pending on the main looper. onActivity and onResume
 * restart the countdown, while onPause and shutdown drop the pending finish.
 */
package com.iss.ua.common.component.quickmark.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面长时间无操作（5 分钟内没有扫到码）时关闭界面，界面在后台时不计时。
 */
public final class InactivityTimer {
  /**
   * 5 × 60 × 1000 = 300,000 ms.
   */
  private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable finishTask;

  public InactivityTimer(final Activity activity) {
    finishTask = new Runnable() {
      @Override
      public void run() {
        activity.finish();
      }
    };
  }

  /**
   * 有操作（扫到码）时重新计时
   */
  public void onActivity() {
    // Removing first leaves at most one pending finish, however often this is called.
    handler.removeCallbacks(finishTask);
    handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
  }

  public void onPause() {
    handler.removeCallbacks(finishTask);
  }

  public void onResume() {
    onActivity();
  }

  public void shutdown() {
    handler.removeCallbacks(finishTask);
  }
}
