package com.iss.lec.common.component.wheelview;

/**
 * 滚轮滚动监听
 */
public interface WheelScrollListener {

    /**
     * 手指按下开始滚动
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动停止，已对齐到当前条目
     */
    void onScrollingFinished(WheelView wheel);

    /**
     * 当前条目改变（滚动中或设置时）
     */
    void onChanged(WheelView wheel);
}
