/*
 * Gives feedback for a successful scan. prepare creates or releases the tone generator to follow
 * the ringer mode, and onDecodeSuccess beeps only when a generator exists but always vibrates.
 */
package com.iss.ua.common.component.quickmark.decoding;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫码成功的提示：响铃模式为正常时发出提示音，并短振动。
 */
public final class ScanLifecycle {
  private static final int BEEP_DURATION_MS = 150;
  private static final long VIBRATE_DURATION_MS = 200L;

  private final Activity activity;
  /**
   * Null unless the last prepare call saw the normal ringer mode.
   */
  private ToneGenerator toneGenerator;

  public ScanLifecycle(Activity activity) {
    this.activity = activity;
  }

  /**
   * 界面可见时按当前响铃模式决定是否发声
   */
  public void prepare() {
    AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    boolean normalMode = audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    // Repeated calls in the same mode change nothing: a generator is created only when none
    // exists, and released only when the mode is no longer normal.
    if (toneGenerator == null && normalMode) {
      toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
    } else if (toneGenerator != null && !normalMode) {
      toneGenerator.release();
      toneGenerator = null;
    }
  }

  public void onDecodeSuccess() {
    if (toneGenerator != null) {
      // Plays on STREAM_MUSIC at maximum volume for 150 ms.
      toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION_MS);
    }
    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(VIBRATE_DURATION_MS);
  }
}
