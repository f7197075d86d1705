/*
 * Drives a set of wheel views that let the user pick a year, month, day, hour, minute and second,
 * showing only the wheels the chosen DateTimeType needs. setupWheels is the entry point: it fills
 * the shared calendar from initShowDate, finds the wheels in dateTimePickerView, builds a
 * NumericWheelAdapter for each wheel it shows and hides the rest. The start fields form a lower
 * bound: listeners on the year, month, day and hour wheels make each lower wheel begin at its
 * start value only while every higher wheel sits on its own start value, and widen it otherwise. A
 * wheel's value is read back as the first value of its range plus the wheel index, and
 * getSelectedDate composes these into the Date sent to the DateSelectListener after each handled
 * change. Setters only store fields that the next setupWheels or refresh applies, except
 * setCyclic, which rebuilds at once.
 */
package com.iss.ua.common.component.selectdatetimeview.gcwheeltime;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.iss.ua.common.component.selectdatetimeview.DateSelectListener;
import com.iss.ua.common.component.selectdatetimeview.gcwheeltime.adapter.NumericWheelAdapter;
import com.iss.ua.common.util.res.ResourceUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 居中显示的时间轮控制类
 */
public class GcWheelManage {

    /**
     * Layout holding the wheels; setupWheels logs and returns without building anything when it is
     * null.
     */
    private View dateTimePickerView;
    /**
     * Each wheel is filled in by findWheelViews and is null when the layout has no view with that
     * id; the setup methods use them without null checks, so the layout must hold every wheel its
     * DateTimeType builds.
     */
    private GcWheelView yearWv;            //年
    private GcWheelView monthWv;        //月份
    private GcWheelView dayWv;            //日
    private GcWheelView hoursWv;        //小时
    private GcWheelView minsWv;        //分
    private GcWheelView secondWv;        //秒

    /**
     * Read only by setupSecondWheel; the other wheels decide wrapping through setWheelCyclic or
     * set it to true directly.
     */
    private boolean isCyclic = true;        //是否循环滚动

    /**
     * Upper ends of the hour and minute wheels; their lower ends are startHour or startMinute on
     * the start date, else 0.
     */
    private static final int MAX_HOUR = 23;
    private static final int MAX_MINUTE = 59;

    /**
     * Adapters shared between the setup methods and the wheel listeners; each stays null until its
     * setup method runs, which is why the listeners test them. getMinValue gives the value shown
     * at wheel index 0.
     */
    NumericWheelAdapter monthAdapter;
    NumericWheelAdapter dayAdapter;
    NumericWheelAdapter hourAdapter;
    NumericWheelAdapter minuteAdapter;

    /**
     * One of the DateTimeType codes; it picks which wheels setupWheels builds and how
     * getSelectedDate assembles the Date.
     */
    private int showDateTimeType;//显示的时间类型
    /**
     * 起始年起始年份
     */
    private final int STEAR_YEAR = 1990;
    /**
     * 结束年起始年份
     */
    private final int END_YEAR = 2100;

    /**
     * 年份
     */
    private int startYear = STEAR_YEAR;
    /**
     * The year wheel covers startYear to endYear inclusive, so its index is the year minus
     * startYear.
     */
    private int endYear = END_YEAR;

    /**
     * Months here are 1-based, unlike Calendar.MONTH, so the code adds 1 to a Calendar month
     * before comparing it with these.
     */
    private int startMonth = 1;
    private int endMonth = 12;

    /**
     * startDay is the lowest day offered only while the selection is on startYear and startMonth.
     */
    private int startDay = 1;
    private int endDay = 28;

    /**
     * 开始小时和分钟
     */
    private int startHour = 0;
    /**
     * With startHour, the earliest time offered on the start date; both default to 0, so the time
     * wheels then cover the whole day.
     */
    private int startMinute = 0;

    /**
     * 是否在当前日期上增加十分钟作为开始时间;
     */
    private boolean addTenMinutes = false;

    private int textSize = 16;                //文字大小
    /**
     * Rows each wheel shows; setWheelCyclic also compares it with twice a wheel's span to decide
     * whether that wheel wraps.
     */
    private int showRows = 7;        //显示行数

    private Date initShowDate;        //初始显示的时间
    /**
     * Holds initShowDate, plus ten minutes when addTenMinutes applies; the setup methods take the
     * first wheel positions from it.
     */
    private Calendar calendar;        //日期时间操作类

    /**
     * Given the selected Date after wheel changes; when null, no change is reported.
     */
    private DateSelectListener selectListener;    //日期选择监听接口
    private Context context;

    /**
     * Leaves selectListener null, so selections are not reported.
     */
    public GcWheelManage(Context context, View dateTimePickerView, int showDateTimeType, Date initShowDate) {
        this(context, dateTimePickerView, showDateTimeType, initShowDate, null);
    }

    /**
     * Only stores the arguments; no wheel is touched until setupWheels or refresh runs.
     */
    public GcWheelManage(Context context, View dateTimePickerView, int showDateTimeType, Date initShowDate, DateSelectListener selectListener) {
        this.context = context;
        this.dateTimePickerView = dateTimePickerView;
        this.showDateTimeType = showDateTimeType;
        this.initShowDate = initShowDate;
        this.selectListener = selectListener;
    }

    /**
     * A wheel wraps only when twice its span exceeds the visible rows, e.g. hours 0 to 23 with 7
     * rows gives 46 > 7 and wraps, while hours 22 to 23 gives 2 and does not. The animation flag
     * goes to the wheel unchanged.
     */
    private void setWheelCyclic(GcWheelView wheelView, int start, int end, boolean animation) {
        wheelView.setCyclic(((end - start) * 2 > showRows), animation);
    }

    /**
     * Month is 1-based. Gregorian leap rule: month 2 has 29 days in 2000 but 28 in 2100, which is
     * divisible by 100 and not by 400; months not listed have 30.
     */
    private int daysInMonth(int year, int month) {
        boolean leapYear = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
        int days = 30;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                days = leapYear ? 29 : 28;
                break;
            default:
                days = 30;
        }
        return days;
    }

    /**
     * These visibility helpers skip any wheel that findWheelViews left null.
     */
    private void setHourVisibility(int visibility) {
        if (hoursWv != null)
            hoursWv.setVisibility(visibility);
    }

    private void setMinuteVisibility(int visibility) {
        if (minsWv != null)
            minsWv.setVisibility(visibility);
    }

    private void setSecondVisibility(int visibility) {
        if (secondWv != null)
            secondWv.setVisibility(visibility);

    }

    private void setMonthVisibility(int visibility) {
        if (monthWv != null)
            monthWv.setVisibility(visibility);

    }

    private void setDayVisibility(int visibility) {
        if (dayWv != null)
            dayWv.setVisibility(visibility);
    }

    //设置小时和分钟的可见性
    private void setHourMinuteVisibility(int visibility) {
        if (hoursWv != null)
            hoursWv.setVisibility(visibility);

        if (minsWv != null)
            minsWv.setVisibility(visibility);
    }

    /**
     * Builds only the hour wheel, for hourType; setupWheels runs setupDateWheels first, so yearWv,
     * monthAdapter and dayAdapter exist when the hour listener reads them.
     */
    private void setupHourWheel() {
        //设置日期
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // setupWheels may already have moved the shared calendar ten minutes, so the shown hour can
        // roll over, e.g. 13:55 shows 14.
        //初始化当前小时
        hourAdapter = new NumericWheelAdapter(context, startHour, MAX_HOUR);
        hoursWv.setViewAdapter(hourAdapter);

        setWheelCyclic(hoursWv, startHour, MAX_HOUR, false);

        //设置文字
        hourAdapter.setLabel(context.getResources().getString(ResourceUtils.getStringId(context, "ua_selectdatetimeview_hour")));
        // Index is the calendar hour minus startHour, clamped to 0, e.g. hour 9 with startHour 14
        // gives -5 and selects 14, while hour 16 gives index 2.
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY) - startHour;
        if (currentHour < 0) {
            currentHour = 0;
        }
        hoursWv.setCurrentItem(currentHour);
        hourAdapter.setTextSize(textSize);
        hoursWv.setVisibleItems(showRows);
        //滚动事件
        OnWheelChangedListener hourListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(GcWheelView wheel, int oldValue, int newValue) {
                // 设置分钟
                if (minuteAdapter != null) {
                    // Rebuilds the selected year, month, day and hour as range minimum plus index.
                    // minuteAdapter is built only by setupHourMinuteWheels, which hourType does
                    // not call, so this branch runs only if an earlier setup built it.
                    int curYear = startYear + yearWv.getCurrentItem();
                    int curMonth = monthAdapter.getMinValue() + monthWv.getCurrentItem();
                    int curDay = dayAdapter.getMinValue() + dayWv.getCurrentItem();
                    int curHour = hourAdapter.getMinValue() + wheel.getCurrentItem();
                    if (curYear == startYear && curMonth == startMonth && curDay == startDay && curHour == startHour) {
                        minuteAdapter.setRange(startMinute, MAX_MINUTE);
                        setWheelCyclic(minsWv, startMinute, MAX_MINUTE, true);
                    } else {
                        minuteAdapter.setRange(0, MAX_MINUTE);
                        minsWv.setCyclic(true, true);
                    }

                }
                // Reported after the minute range is reset, so getSelectedDate reads the minute
                // against its new minimum.
                if (selectListener != null) {
                    selectListener.onDateSelected(getSelectedDate());
                }
            }
        };

        hoursWv.addChangingListener(hourListener);
        setHourVisibility(View.VISIBLE);
    }

    private void setDateVisibility(int visibility) {
        if (yearWv != null)
            yearWv.setVisibility(visibility);

        if (monthWv != null)
            monthWv.setVisibility(visibility);

        if (dayWv != null)
            dayWv.setVisibility(visibility);
    }

    /**
     * Looks up the six wheels by resource name through ResourceUtils; findViewById gives null for
     * an id the layout lacks, and that null is stored.
     */
    private void findWheelViews() {
        //初始化控件布局
        yearWv = (GcWheelView) dateTimePickerView.findViewById(ResourceUtils.getViewId(context, "ua_selectdatetimeview_gc_year"));
        monthWv = (GcWheelView) dateTimePickerView.findViewById(ResourceUtils.getViewId(context, "ua_selectdatetimeview_gc_month"));
        dayWv = (GcWheelView) dateTimePickerView.findViewById(ResourceUtils.getViewId(context, "ua_selectdatetimeview_gc_day"));
        hoursWv = (GcWheelView) dateTimePickerView.findViewById(ResourceUtils.getViewId(context, "ua_selectdatetimeview_gc_hour"));
        minsWv = (GcWheelView) dateTimePickerView.findViewById(ResourceUtils.getViewId(context, "ua_selectdatetimeview_gc_min"));
        secondWv = (GcWheelView) dateTimePickerView.findViewById(ResourceUtils.getViewId(context, "ua_selectdatetimeview_gc_second"));
    }

    /**
     * Seconds always run 0 to 59 with no start bound, so the wheel index equals the second, e.g.
     * second 42 selects index 42.
     */
    private void setupSecondWheel() {
        // 设置日期
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        int curSecond = calendar.get(Calendar.SECOND);

        // 初始化当前秒
        NumericWheelAdapter secondAdapter = new NumericWheelAdapter(context, 0, 59);
        secondWv.setViewAdapter(secondAdapter);
        // The one wheel that follows isCyclic rather than setWheelCyclic.
        secondWv.setCyclic(isCyclic);
        // 设置文字
        secondAdapter.setLabel(context.getResources().getString(ResourceUtils.getStringId(context, "ua_selectdatetimeview_second")));
        secondWv.setCurrentItem(curSecond);
        secondAdapter.setTextSize(textSize);
        secondWv.setVisibleItems(showRows);

        //添加滚动事件
        OnWheelChangedListener secondListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(GcWheelView wheel, int oldValue, int newValue) {
                if (selectListener != null) {
                    selectListener.onDateSelected(getSelectedDate());
                }
            }
        };
        secondWv.addChangingListener(secondListener);
        setSecondVisibility(View.VISIBLE);
    }

    /**
     * Builds the hour and minute wheels for the types that show both; both ranges begin at
     * startHour and startMinute, and each index is the calendar value minus that start, clamped to
     * 0.
     */
    private void setupHourMinuteWheels() {
        // 设置日期
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // 初始化当前小时
        hourAdapter = new NumericWheelAdapter(context, startHour, MAX_HOUR);
        hoursWv.setViewAdapter(hourAdapter);
        // Same rule as setWheelCyclic, without animation.
        hoursWv.setCyclic((MAX_HOUR - startHour) * 2 > showRows);

        // 设置文字
        hourAdapter.setLabel(context.getResources().getString(ResourceUtils.getStringId(context, "ua_selectdatetimeview_hour")));
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY) - startHour;
        if (currentHour < 0) {
            currentHour = 0;
        }
        hoursWv.setCurrentItem(currentHour);
        hourAdapter.setTextSize(textSize);
        hoursWv.setVisibleItems(showRows);
        // 设置分钟
        minuteAdapter = new NumericWheelAdapter(context, startMinute, MAX_MINUTE);
        minsWv.setViewAdapter(minuteAdapter);
        minsWv.setCyclic((MAX_MINUTE - startMinute) * 2 > showRows);
        minuteAdapter.setLabel(context.getResources().getString(ResourceUtils.getStringId(context, "ua_selectdatetimeview_minute")));
        // e.g. 10:05 with startMinute 20 gives -15, clamped to index 0, which shows 20.
        int currentMinute = calendar.get(Calendar.MINUTE) - startMinute;
        if (currentMinute < 0) {
            currentMinute = 0;
        }
        minsWv.setCurrentItem(currentMinute);
        minuteAdapter.setTextSize(textSize);
        minsWv.setVisibleItems(showRows);
        //增加小时的滚动事件;
        OnWheelChangedListener hourChangedListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(GcWheelView wheel, int oldValue, int newValue) {
                // 设置分钟
                if (null != minuteAdapter && null != monthAdapter && null != dayAdapter && null != hourAdapter) {
                    // maxYear, maxMonth, maxDay and maxHour hold the selected values, each the
                    // range minimum plus the wheel index.
                    int maxYear = startYear + yearWv.getCurrentItem();
                    int maxMonth = monthAdapter.getMinValue() + monthWv.getCurrentItem();
                    int maxDay = dayAdapter.getMinValue() + dayWv.getCurrentItem();
                    int maxHour = hourAdapter.getMinValue() + hoursWv.getCurrentItem();
                    // Only the range changes here; the minute wheel keeps the wrapping that
                    // setupHourMinuteWheels gave it.
                    if (maxYear == startYear && maxMonth == startMonth && maxDay == startDay && maxHour == startHour) {
                        minuteAdapter.setRange(startMinute, MAX_MINUTE);

                    } else {
                        minuteAdapter.setRange(0, MAX_MINUTE);
                    }
                } else if (null != minuteAdapter) {
                    minuteAdapter.setRange(0, MAX_MINUTE);
                }
                if (selectListener != null) {
                    selectListener.onDateSelected(getSelectedDate());
                }
            }
        };
        //分钟滚动事件
        OnWheelChangedListener minuteChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(GcWheelView wheel, int oldValue, int newValue) {
                if (selectListener != null) {
                    selectListener.onDateSelected(getSelectedDate());
                }
            }
        };
        hoursWv.addChangingListener(hourChangedListener);
        minsWv.addChangingListener(minuteChangedListener);
        setHourMinuteVisibility(View.VISIBLE);
    }

    /**
     * Builds year, month and day wheels from the calendar and attaches the cascade that narrows
     * lower wheels to the start bounds; year and month react when scrolling ends, the day wheel on
     * every change.
     */
    private void setupDateWheels() {
        // 设置日期
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        int curYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, hence the + 1 wherever it meets the 1-based month wheel or
        // startMonth.
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DATE);

        // 初始化当前年月日
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, startYear, endYear);
        yearAdapter.setLabel(context.getResources().getString(ResourceUtils.getStringId(context, "ua_selectdatetimeview_year")));
        yearWv.setViewAdapter(yearAdapter);
        setWheelCyclic(yearWv, startYear, endYear, true);
        yearAdapter.setTextSize(textSize);
        // Clamped to 0, so a calendar year before startYear shows startYear; e.g. 2024 with
        // startYear 2020 gives index 4.
        int indexY = curYear - startYear;
        if (indexY < 0) {
            indexY = 0;
        }
        yearWv.setCurrentItem(indexY);
        yearWv.setVisibleItems(showRows);

        // minMonth is the first value of the month wheel: startMonth when the shown year is at or
        // before startYear, otherwise 1.
        int minMonth = 1;
        boolean adjust = false;
        if (curYear <= startYear) {
            minMonth = startMonth;
        }
        // adjust selects the first month when the shown date lies in a year before startYear, or
        // in startYear at or before startMonth, e.g. start 2020-06 and shown 2020-03 select month
        // 6.
        if (curYear < startYear || (curYear == startYear && curMonth + 1 <= startMonth)) {
            adjust = true;
        }

        monthAdapter = new NumericWheelAdapter(context, minMonth, endMonth, "%02d");
        monthAdapter.setLabel(context.getResources().getString(ResourceUtils.getStringId(context, "ua_selectdatetimeview_month")));
        monthWv.setViewAdapter(monthAdapter);
        setWheelCyclic(monthWv, minMonth, endMonth, false);
        monthAdapter.setTextSize(textSize);
        // Index is the 1-based month minus the first month value, e.g. June with minMonth 1 gives
        // 5, and with minMonth 4 gives 2.
        monthWv.setCurrentItem(adjust ? 0 : curMonth + 1 - minMonth);
        monthWv.setVisibleItems(showRows);

        // 设置"日"
        int max = daysInMonth(curYear, curMonth + 1);

        // The day wheel ends at the length of the calendar's own month, e.g. 30 for month 4, and
        // starts at startDay only when the calendar year is at or before startYear and its month
        // number at or before startMonth.
        int minDay = 1;

        adjust = false;

        if (curYear <= startYear && curMonth + 1 <= startMonth) {
            minDay = startDay;
        }

        // adjust picks index 0 when the shown date is on or before the start date, e.g. start
        // 2020-06-15 with shown 2020-06-10 selects day 15, while shown 2020-06-20 gives index 20 -
        // 15 = 5.
        if (curYear < startYear || (curYear == startYear && curMonth + 1 < startMonth) || (curYear == startYear && curMonth + 1 == startMonth && curDay <= startDay)) {
            adjust = true;
        }

        dayAdapter = new NumericWheelAdapter(context, minDay, max, "%02d");
        dayAdapter.setLabel(context.getResources().getString(ResourceUtils.getStringId(context, "ua_selectdatetimeview_day")));
        dayWv.setViewAdapter(dayAdapter);
        setWheelCyclic(dayWv, minDay, max, false);
        dayAdapter.setTextSize(textSize);
        dayWv.setCurrentItem(adjust ? 0 : curDay - minDay);
        dayWv.setVisibleItems(showRows);

        // 添加滚动事件
        OnWheelScrollListener yearScrollListener = new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(GcWheelView wheel) {

            }

            @Override
            public void onScrollingFinished(GcWheelView wheel) {
                // Each level reads its selected value only after its own range is reset, so the
                // day, hour and minute bounds follow the updated wheels above them.
                int maxYear = startYear + yearWv.getCurrentItem();
                if (maxYear == startYear) {
                    monthAdapter.setRange(startMonth, endMonth);
                    setWheelCyclic(monthWv, startMonth, endMonth, true);
                } else {
                    // Away from startYear the month wheel covers 1 to 12 and wraps.
                    monthAdapter.setRange(1, 12);
                    monthWv.setCyclic(true, true);
                }
                int maxMonth = monthAdapter.getMinValue() + monthWv.getCurrentItem();
                // The day count follows the selected year and month, e.g. month 2 of 2024 gives
                // 29.
                int max = daysInMonth(maxYear, maxMonth);
                if (maxYear == startYear && maxMonth == startMonth) {
                    dayAdapter.setRange(startDay, max);
                    setWheelCyclic(dayWv, startDay, max, true);
                } else {
                    dayAdapter.setRange(1, max);
                    dayWv.setCyclic(true);
                }

                // hourAdapter is null for types without an hour wheel unless an earlier setup
                // built it; then the cascade stops at the day wheel.
                if (null != hourAdapter) {
                    int maxDay = dayAdapter.getMinValue() + dayWv.getCurrentItem();
                    if (maxYear == startYear && maxMonth == startMonth && maxDay == startDay) {
                        hourAdapter.setRange(startHour, MAX_HOUR);
                        setWheelCyclic(hoursWv, startHour, MAX_HOUR, true);
                    } else {
                        hourAdapter.setRange(0, MAX_HOUR);
                        hoursWv.setCyclic(true, true);
                    }

                    if (null != minuteAdapter) {
                        int maxHour = hourAdapter.getMinValue() + hoursWv.getCurrentItem();
                        if (maxYear == startYear && maxMonth == startMonth && maxDay == startDay && maxHour == startHour) {
                            minuteAdapter.setRange(startMinute, MAX_MINUTE);
                            setWheelCyclic(minsWv, startMinute, MAX_MINUTE, true);
                        } else {
                            minuteAdapter.setRange(0, MAX_MINUTE);
                            minsWv.setCyclic(true, true);
                        }
                    }
                }
                // Reported after every range is reset, so the Date reflects the narrowed wheels.
                if (selectListener != null) {
                    selectListener.onDateSelected(getSelectedDate());
                }
            }
        };
        // Same cascade as the year listener, starting at the day wheel.
        OnWheelScrollListener monthScrollListener = new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(GcWheelView wheel) {

            }

            @Override
            public void onScrollingFinished(GcWheelView wheel) {
                // The year wheel's range depends on no other wheel, so only day, hour and minute
                // are revisited.
                int maxMonth = wheel.getCurrentItem() + monthAdapter.getMinValue();
                int maxYear = yearWv.getCurrentItem() + startYear;
                int max = daysInMonth(maxYear, maxMonth);
                if (maxYear == startYear && maxMonth == startMonth) {
                    dayAdapter.setRange(startDay, max);
                    setWheelCyclic(dayWv, startDay, max, true);
                } else {
                    dayAdapter.setRange(1, max);
                    dayWv.setCyclic(true, true);
                }
                if (null != hourAdapter) {
                    int maxDay = dayAdapter.getMinValue() + dayWv.getCurrentItem();
                    if (maxYear == startYear && maxMonth == startMonth && maxDay == startDay) {
                        hourAdapter.setRange(startHour, MAX_HOUR);
                        setWheelCyclic(hoursWv, startHour, MAX_HOUR, true);
                    } else {
                        hourAdapter.setRange(0, MAX_HOUR);
                        hoursWv.setCyclic(true, true);
                    }

                    if (null != minuteAdapter) {
                        int maxHour = hourAdapter.getMinValue() + hoursWv.getCurrentItem();
                        if (maxYear == startYear && maxMonth == startMonth && maxDay == startDay && maxHour == startHour) {
                            minuteAdapter.setRange(startMinute, MAX_MINUTE);
                            setWheelCyclic(minsWv, startMinute, MAX_MINUTE, true);
                        } else {
                            minuteAdapter.setRange(0, MAX_MINUTE);
                            minsWv.setCyclic(true, true);
                        }
                    }
                }

                if (selectListener != null) {
                    selectListener.onDateSelected(getSelectedDate());
                }
            }
        };
        OnWheelChangedListener dayChangedListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(GcWheelView wheel, int oldValue, int newValue) {

                // Narrows the hour wheel to startHour only on the start date, then the minute
                // wheel exactly as the year and month listeners do.
                if (null != hourAdapter) {
                    int maxYear = startYear + yearWv.getCurrentItem();
                    int maxMonth = monthAdapter.getMinValue() + monthWv.getCurrentItem();
                    int maxDay = dayAdapter.getMinValue() + wheel.getCurrentItem();
                    if (maxYear == startYear && maxMonth == startMonth && maxDay == startDay) {
                        hourAdapter.setRange(startHour, MAX_HOUR);
                        setWheelCyclic(hoursWv, startHour, MAX_HOUR, true);
                    } else {
                        hourAdapter.setRange(0, MAX_HOUR);
                        hoursWv.setCyclic(true, true);
                    }

                    if (null != minuteAdapter) {
                        int maxHour = hourAdapter.getMinValue() + hoursWv.getCurrentItem();
                        if (maxYear == startYear && maxMonth == startMonth && maxDay == startDay && maxHour == startHour) {
                            minuteAdapter.setRange(startMinute, MAX_MINUTE);
                            setWheelCyclic(minsWv, startMinute, MAX_MINUTE, true);
                        } else {
                            minuteAdapter.setRange(0, MAX_MINUTE);
                            minsWv.setCyclic(true, true);
                        }
                    }
                }
                if (selectListener != null) {
                    selectListener.onDateSelected(getSelectedDate());
                }
            }
        };

        // Scroll listeners fire once the wheel stops, while the day wheel uses a changing listener
        // and reacts to each step.
        yearWv.addScrollingListener(yearScrollListener);
        monthWv.addScrollingListener(monthScrollListener);
        dayWv.addChangingListener(dayChangedListener);
        //显示时设置允许全部显示
        setDateVisibility(View.VISIBLE);
    }

    /**
     * Formats the current selection with SimpleDateFormat in the default locale, e.g.
     * "yyyy-MM-dd"; a malformed pattern makes the constructor throw IllegalArgumentException.
     */
    public String formatDate(String pattern) {
        Date date = getSelectedDate();
        DateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Rebuilds every wheel from the fields so setter changes show; positions come from
        // initShowDate again, not from the current selection.
        setupWheels();
    }

    /**
     * 设置显示行
     */
    public void setShowRows(int showRows) {
        // Used by setVisibleItems and setWheelCyclic on the next setupWheels.
        this.showRows = showRows;
    }

    /**
     * 设置开始时间
     */
    public void setStartTime(int startHour, int startMinute) {
        // The hour bound applies only while the selected date equals the start date, the minute
        // bound only when the hour is startHour as well.
        this.startHour = startHour;
        this.startMinute = startMinute;
    }

    /**
     * 设置开始日期
     */
    public void setStartDate(int startYear, int startMonth, int startDay) {
        // startMonth is 1-based; these bounds apply from the next setupWheels.
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
    }

    /**
     * 设置初始化时间
     */
    public void setInitShowDate(Date initShowDate) {
        // A null date makes setupWheels fall back to the current time.
        this.initShowDate = initShowDate;
    }

    /**
     * 设置是否在当天的基础上增加十分钟作为初始时间；
     */
    public void setAddTenMinutes(boolean addTenMinutes) {
        // Ignored by yearType, yearMonthType and yearMonthDayType, which show no time.
        this.addTenMinutes = addTenMinutes;
    }

    /**
     * 设置日期时间
     */
    public void setupWheels() {
        // Without the layout there is nothing to bind, so the wheels keep their earlier state.
        if (dateTimePickerView == null) {
            Log.e("WheelManage", "view is null");
            return;
        }
        if (initShowDate == null) {
            initShowDate = new Date();
        }
        // A fresh calendar on each call, so repeated calls never add the ten minutes twice.
        calendar = Calendar.getInstance();
        calendar.setTime(initShowDate);
        // Types with an hour wheel shift the calendar before any wheel is built, so date and time agree.
        if (addTenMinutes == true && showDateTimeType != DateTimeType.yearType
                && showDateTimeType != DateTimeType.yearMonthType && showDateTimeType != DateTimeType.yearMonthDayType) {
            calendar.add(Calendar.MINUTE, 10);
        }

        findWheelViews();

        // Each case builds the wheels it shows and hides the others; an unlisted type builds none.
        switch (showDateTimeType) {
            case DateTimeType.yearType:
                setupDateWheels();
                setSecondVisibility(View.GONE);
                setHourMinuteVisibility(View.GONE);
                setMonthVisibility(View.GONE);
                setDayVisibility(View.GONE);
                break;
            case DateTimeType.yearMonthType:
                setupDateWheels();
                setSecondVisibility(View.GONE);
                setHourMinuteVisibility(View.GONE);
                setDayVisibility(View.GONE);
                break;
            case DateTimeType.yearMonthDayType:
                setupDateWheels();
                setSecondVisibility(View.GONE);
                setHourMinuteVisibility(View.GONE);
                break;
            case DateTimeType.yearMonthDayHourMinuteType:
                setupDateWheels();
                setupHourMinuteWheels();
                setSecondVisibility(View.GONE);
                break;
            case DateTimeType.yearMonthDayHourMinuteSecondType:
                setupDateWheels();
                setupHourMinuteWheels();
                setupSecondWheel();
                break;
            case DateTimeType.hourMinuteSecondType:
                setupHourMinuteWheels();
                setupSecondWheel();
                setDateVisibility(View.GONE);
                break;
            case DateTimeType.hourType:
                // hourType shows the date wheels and only the hour wheel, so getSelectedDate
                // yields minutes and seconds of 0.
                setupDateWheels();
                setupHourWheel();
                setMinuteVisibility(View.GONE);
                setSecondVisibility(View.GONE);
                break;
            case DateTimeType.hourMinuteType:
                setupHourMinuteWheels();
                setSecondVisibility(View.GONE);
                setDateVisibility(View.GONE);
                break;
        }
    }

    /**
     * Applies from the next setupWheels.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Rebuilds at once, unlike the other setters; the flag itself affects only the second wheel.
     */
    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        setupWheels();
    }

    /**
     * 获取选择的日期时间
     */
    public Date getSelectedDate() {
        // cal starts at the current instant; set below replaces year through second but not
        // MILLISECOND, which keeps its current value.
        Calendar cal = Calendar.getInstance();
        // Where a wheel or its adapter is null the date parts fall back to today's values, and
        // hour, minute and second to 0.
        int year = (Calendar.getInstance()).get(Calendar.YEAR);
        if (null != yearWv) {
            year = yearWv.getCurrentItem() + startYear;
        }
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // The month wheel value is 1-based, which is why the cases below subtract 1 before set.
        if (null != monthWv && null != monthAdapter) {
            month = monthWv.getCurrentItem() + monthAdapter.getMinValue();
        }
        int day = (Calendar.getInstance()).get(Calendar.DATE);
        if (null != dayWv && null != dayAdapter) {
            day = dayWv.getCurrentItem() + dayAdapter.getMinValue();
        }
        int hour = 0;
        if (null != hoursWv && null != hourAdapter) {
            hour = hoursWv.getCurrentItem() + hourAdapter.getMinValue();
        }
        int minute = 0;
        if (null != minsWv && null != minuteAdapter) {
            minute = minsWv.getCurrentItem() + minuteAdapter.getMinValue();
        }
        int second = 0;
        // The second wheel's range starts at 0, so its index is the second.
        if (null != secondWv) {
            second = secondWv.getCurrentItem() + 0;
        }

        // e.g. yearMonthDayType with year index 3 from startYear 2020, month index 2 from minimum
        // 6 and day index 4 from minimum 1 gives 2023-08-05 at 00:00:00.
        switch (showDateTimeType) {
            case DateTimeType.yearType:
                cal.set(year, 0, 1, 0, 0, 0);
                break;
            case DateTimeType.yearMonthType:
                month = month - 1;
                cal.set(year, month, 1, 0, 0, 0);
                break;
            case DateTimeType.yearMonthDayType:
                month = month - 1;
                cal.set(year, month, day, 0, 0, 0);
                break;
            case DateTimeType.yearMonthDayHourMinuteType:
                month = month - 1;
                cal.set(year, month, day, hour, minute, 0);
                break;
            case DateTimeType.yearMonthDayHourMinuteSecondType:
                month = month - 1;
                cal.set(year, month, day, hour, minute, second);
                break;
            case DateTimeType.hourMinuteSecondType:
            case DateTimeType.hourMinuteType:
                // Time-only types take today's date, since their date wheels are hidden.
                cal.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE), hour, minute, second);
                break;
            case DateTimeType.hourType:
                month = month - 1;
                cal.set(year, month, day, hour, 0, 0);
                break;
            default:
                month = month - 1;
                cal.set(year, month, day, hour, minute, second);
                break;
        }
        return cal.getTime();
    }

    /**
     * Does not rebuild; the year wheel range changes on the next setupWheels.
     */
    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public int getShowRows() {
        return showRows;
    }

    public void setShowDateTimeType(int showDateTimeType) {
        this.showDateTimeType = showDateTimeType;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getStartYear() {
        return startYear;
    }

    public int getEndYear() {
        return endYear;
    }

    public Date getInitShowDate() {
        return initShowDate;
    }

    public View getDateTimePickerView() {
        return dateTimePickerView;
    }

    public int getShowDateTimeType() {
        return showDateTimeType;
    }

    @Override
    public String toString() {
        return "GcWheelManage [dateTimePickerview=" + dateTimePickerView + ", yearWv=" + yearWv + ", monthWv=" + monthWv + ", dayWv=" + dayWv + ", hoursWv=" + hoursWv + ", minsWv=" + minsWv + ", secondWv=" + secondWv + ", isCyclic=" + isCyclic + ", showDateTimeType=" + showDateTimeType + ", STEAR_YEAR=" + STEAR_YEAR + ", END_YEAR=" + END_YEAR + ", startYear=" + startYear + ", endYear=" + endYear + ", textSize=" + textSize + ", showRows=" + showRows + ", initShowDate=" + initShowDate + ", calendar=" + calendar + ", selectListener=" + selectListener + ", context=" + context + "]";
    }

    /**
     * Type codes held in showDateTimeType; setupWheels switches on them to choose wheels, and
     * getSelectedDate to choose which fields fill the Date.
     */
    public static class DateTimeType {
        /**
         * 只显示年份
         */
        public static final int yearType = 0x01;
        /**
         * 只显示年月份
         */
        public static final int yearMonthType = 0x02;
        /**
         * 只显示年月日
         */
        public static final int yearMonthDayType = 0x03;

        /**
         * 只显示日期时分
         */
        public static final int yearMonthDayHourMinuteType = 0x04;
        /**
         * 显示完整日期时间
         */
        public static final int yearMonthDayHourMinuteSecondType = 0x05;
        /**
         * 只显示时分秒钟
         */
        public static final int hourMinuteSecondType = 0x06;
        /**
         * 只显示日期和小时
         */
        public static final int hourType = 0x07;
        /**
         * 只显示时间：不显示秒
         */
        public static final int hourMinuteType = 0x08;
    }
}
