/*
 * Start and finish scroll callbacks typed to this package's WheelView.
 */
package com.iss.ua.common.component.selectdatetimeview.wheeltime;

/**
 * 滚轮滚动开始、结束监听
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
