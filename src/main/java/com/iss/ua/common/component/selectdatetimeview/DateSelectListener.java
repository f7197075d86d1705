package com.iss.ua.common.component.selectdatetimeview;

import java.util.Date;

/**
 * 日期时间选择监听
 */
public interface DateSelectListener {

    /**
     * 滚轮转动，当前显示的日期改变
     */
    void onDateChanged(Date date);

    /**
     * 确定选择
     */
    void onDateSelected(Date date);

    /**
     * 取消选择
     */
    void onDateCancelled(Date date);
}
