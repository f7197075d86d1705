/*
 * Lets a wheel ask, for each item index, whether that item is shown.
 */
package com.iss.ua.common.component.selectdatetimeview.gcwheeltime;

/**
 * 判断滚轮某一项当前是否可见
 */
public interface ItemVisibilityFilter {

    boolean isItemVisible(int index);
}
