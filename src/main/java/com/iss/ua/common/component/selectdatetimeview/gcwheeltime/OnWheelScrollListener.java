/*
 * Called with the wheel when a scroll starts and when it finishes.
 */
package com.iss.ua.common.component.selectdatetimeview.gcwheeltime;

/**
 * 滚轮滚动开始、结束监听
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(GcWheelView wheel);

    void onScrollingFinished(GcWheelView wheel);
}
