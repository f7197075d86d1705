/*
 * Receives the wheel and its item index before and after each change.
 */
package com.iss.ua.common.component.selectdatetimeview.gcwheeltime;

/**
 * 滚轮当前项改变监听
 */
public interface OnWheelChangedListener {

    void onChanged(GcWheelView wheel, int oldValue, int newValue);
}
