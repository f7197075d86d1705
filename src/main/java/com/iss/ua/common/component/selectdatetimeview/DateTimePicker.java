/*
 * Wraps a GcWheelManage in a popup. The constructor inflates the layout, sets the title and gives
 * the manager a listener that reports each wheel selection to the caller as onDateChanged. create
 * then applies the mode and the ten-minute option. init builds the popup, and show runs it on
 * first use. Cancel and confirm dismiss the popup before reporting the manager's selected date.
 */
package com.iss.ua.common.component.selectdatetimeview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iss.ua.R;
import com.iss.ua.common.component.selectdatetimeview.gcwheeltime.GcWheelManage;

import java.util.Date;

/**
 * 日期时间选择弹窗：在锚点控件下方显示居中时间轮，取消、确定后回调监听；滚轮转动时回调 onDateChanged。
 * mode 取 GcWheelManage.DateTimeType 的值。
 */
public class DateTimePicker {

    private final View contentView;
    private final GcWheelManage wheelManage;
    private final DateSelectListener listener;
    /**
     * Null until init runs; show checks it, so init runs once unless it is called directly again.
     */
    private PopupWindow popupWindow;
    private int offsetX;
    private int offsetY;

    public DateTimePicker(Context context, String title, DateSelectListener listener) {
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.ua_date_time_picker, null);
        ((TextView) contentView.findViewById(R.id.ua_date_time_picker_title)).setText(title);
        // This mode is only a default; create replaces it through setShowDateTimeType.
        wheelManage = new GcWheelManage(context, contentView,
                GcWheelManage.DateTimeType.yearMonthDayHourMinuteType, null, new DateSelectListener() {
            @Override
            public void onDateChanged(Date date) {
            }

            // The wheels report each move as a selection; for the picker's listener it is a change
            // until the user confirms.
            @Override
            public void onDateSelected(Date date) {
                DateTimePicker.this.listener.onDateChanged(date);
            }

            @Override
            public void onDateCancelled(Date date) {
            }
        });
    }

    /**
     * @param addTenMinutes 初始时间为当前时间加十分钟
     */
    public static DateTimePicker create(Context context, int mode, DateSelectListener listener, boolean addTenMinutes) {
        // Pickers made through create have an empty title.
        DateTimePicker picker = new DateTimePicker(context, "", listener);
        picker.wheelManage.setShowDateTimeType(mode);
        picker.wheelManage.setAddTenMinutes(addTenMinutes);
        return picker;
    }

    public static DateTimePicker newInstance(Context context, int mode, DateSelectListener listener) {
        return create(context, mode, listener, false);
    }

    /**
     * 按当前设置生成滚轮和弹窗；之后的年份、起始日期设置不再生效。
     */
    public void init() {
        wheelManage.setupWheels();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background, with colour value 0.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        contentView.findViewById(R.id.ua_date_time_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.onDateCancelled(wheelManage.getSelectedDate());
            }
        });
        contentView.findViewById(R.id.ua_date_time_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.onDateSelected(wheelManage.getSelectedDate());
            }
        });
    }

    public void show(View anchor) {
        // Any year or start-date setting must happen before this first show, because it runs init.
        if (popupWindow == null) {
            init();
        }
        // Offsets stay 0 until setOffset is called, and each show uses the current values.
        popupWindow.showAsDropDown(anchor, offsetX, offsetY);
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    /**
     * The year and start-date setters pass straight to the manager with no checks of their own.
     */
    public void setStartYear(int startYear) {
        wheelManage.setStartYear(startYear);
    }

    public void setEndYear(int endYear) {
        wheelManage.setEndYear(endYear);
    }

    public void setStartDate(int year, int month, int day) {
        wheelManage.setStartDate(year, month, day);
    }
}
