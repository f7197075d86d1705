/*
 * The change callback typed to this package's WheelView, with old and new indices.
 */
package com.iss.ua.common.component.selectdatetimeview.wheeltime;

/**
 * 滚轮当前项改变监听
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
