/*
 * Receives the old and new index when a user scroll changes the item.
 */
package com.iss.lec.common.component.wheelview;

/**
 * 滚轮选中监听：用户滚动停止在与开始时不同的条目上时回调
 */
public interface WheelSelectListener {

    void onItemSelected(WheelView wheel, int oldValue, int newValue);
}
