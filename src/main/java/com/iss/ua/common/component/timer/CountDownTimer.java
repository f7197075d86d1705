package com.iss.ua.common.component.timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts down whole seconds on a background timer: each tick reports the seconds left, from the
 * total down to 1, then onFinish follows. cancel stops it without onFinish.
 */
public class CountDownTimer {
    private int totalSeconds;
    private final CountDownListener listener;
    private Timer timer;

    public CountDownTimer(int totalSeconds, CountDownListener listener) {
        this.totalSeconds = totalSeconds;
        this.listener = listener;
    }

    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    /**
     * Starts over from the total: the first tick after delayMs, then one every periodMs.
     */
    public synchronized void start(long delayMs, long periodMs) {
        cancel();
        final Timer own = new Timer();
        timer = own;
        own.schedule(new TimerTask() {
            private int seconds = totalSeconds;

            @Override
            public void run() {
                if (seconds > 0) {
                    listener.onTick(seconds--);
                } else {
                    own.cancel();
                    synchronized (CountDownTimer.this) {
                        if (timer == own) {
                            timer = null;
                        }
                    }
                    listener.onFinish();
                }
            }
        }, delayMs, periodMs);
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
