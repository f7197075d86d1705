package com.iss.ua.common.component.timer;

/**
 * Receives the seconds left on each tick and the end of a CountDownTimer, on the timer's thread.
 */
public interface CountDownListener {
    void onTick(int seconds);

    void onFinish();
}
