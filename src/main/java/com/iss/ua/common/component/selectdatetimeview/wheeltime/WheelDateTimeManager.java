/*
 * Drives a set of date and time picker wheels found inside a caller-supplied view. setupWheels
 * looks up the six WheelView children by resource id. It gives each wheel the current mode needs a
 * numeric adapter positioned from the stored date, hides the others, and attaches listeners once
 * per wheel group. Each change is turned into a Date by getSelectedDate and passed to the optional
 * DateSelectListener. Every setter stores its value and reruns setupWheels, so the wheels return
 * to the stored date instead of keeping the user's scrolled selection.
 */
package com.iss.ua.common.component.selectdatetimeview.wheeltime;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.iss.ua.common.component.selectdatetimeview.DateSelectListener;
import com.iss.ua.common.util.res.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WheelDateTimeManager {
	/**
	 * Date the wheels are positioned from; setupWheels replaces null with the current time, and it
	 * is never updated from the user's selection.
	 */
	private Date date;
	private Context context;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private WheelView secondWheel;
	private View view;
	/**
	 * Rebuilt from date on each setupWheels run; it stays null when view is null, which is why
	 * each setup method creates one if missing.
	 */
	private Calendar calendar;
	private int mode; // 显示模式，取值见 TimeMode
	private boolean cyclic = true; // 是否定义为循环
	private final int DEFAULT_MIN_YEAR = 1990; // 默认的起始显示年份
	private final int DEFAULT_MAX_YEAR = 2100; // 默认的最后显示年份
	/**
	 * The year wheel's item index is the year minus minYear, so with minYear 1990 the year 2024
	 * sits at index 34.
	 */
	private int minYear = DEFAULT_MIN_YEAR; // 起始显示年份可配置
	private int maxYear = DEFAULT_MAX_YEAR; // 最后显示年份可配置
	private DateSelectListener listener;
	private int textSize = 30;
	private int visibleItems = 7;
	/**
	 * These flags stop a wheel group from getting a second listener when setupWheels reruns after
	 * a setter; they are only ever set to true.
	 */
	private boolean dateListening;
	private boolean hourListening;
	private boolean minuteListening;
	private boolean secondListening;

	public WheelDateTimeManager(Context context, View view, int mode, Date date) {
		this(context, view, mode, date, null);
	}

	/**
	 * Runs the whole wheel setup at once, so view must already hold the wheel children; a null
	 * listener only means selections are not reported.
	 */
	public WheelDateTimeManager(Context context, View view, int mode,
			Date date, DateSelectListener listener) {
		this.context = context;
		this.view = view;
		this.mode = mode;
		this.date = date;
		this.listener = listener;
		setupWheels();
	}

	/** 日期时间的显示模式 */
	public static class TimeMode {
		/**
		 * setupWheels and getSelectedDate switch on these values; a value outside 1..8 makes
		 * setupWheels touch no wheel, while getSelectedDate then uses every wheel's value.
		 */
		public static final int DATE = 1;
		public static final int TIME = 2;
		public static final int DATE_ONLY = 3;
		public static final int DATE_HOUR_MINUTE = 4;
		public static final int DATE_TIME_SECONDS = 5;
		public static final int TIME_HMS = 6;
		public static final int DATE_HOUR = 7;
		public static final int HOUR_MINUTE = 8;
	}

	/** 得到月份天数 */
	private int getDaysInMonth(int year, int month) {
		// Month is 1-based here. Gregorian rule: 2024 is a leap year, 1900 is not (divisible by
		// 100 but not 400), and 2000 is (divisible by 400); months outside the listed cases get 30
		// days.
		boolean isLeapYear = (year % 4 == 0 && year % 100 != 0)
				|| (year % 400 == 0);
		int days = 0;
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
			days = isLeapYear ? 29 : 28;
			break;
		default:
			days = 30;
			break;
		}
		return days;
	}

	/** 设置 秒 的可视化 */
	private void setSecondVisibility(int visibility) {
		if (secondWheel != null) {
			secondWheel.setVisibility(visibility);
		}
	}

	/** 设置时分的可视化 */
	private void setHourMinuteVisibility(int visibility) {
		if (hourWheel != null) {
			hourWheel.setVisibility(visibility);
		}
		if (minuteWheel != null) {
			minuteWheel.setVisibility(visibility);
		}
	}

	/** 设置时的可视化 */
	private void setHourVisibility(int visibility) {
		if (hourWheel != null) {

			hourWheel.setVisibility(visibility);
		}
	}

	/** 设置分的可视化 */
	private void setMinuteVisibility(int visibility) {
		if (minuteWheel != null) {
			minuteWheel.setVisibility(visibility);
		}
	}

	/** 动态创建 */
	private void setupWheels() {
		// With no view, nothing is looked up or shown and calendar is left unset.
		if (view == null) {
			Log.e("WheelManage", "view is null");
			return;
		}

		if (date == null) {
			date = new Date();
		}
		calendar = Calendar.getInstance();
		calendar.setTime(date);

		// The lookup repeats on every run, so the fields follow whatever children view currently
		// has.
		findWheelViews();
		// TimeMode.DATE shows the whole date as DATE_ONLY does, and TimeMode.TIME the whole time
		// as TIME_HMS does.
		switch (mode) {
		// The hour wheel is set up alone here; minute and second are hidden but keep whatever
		// adapter they had before.
		case TimeMode.DATE_HOUR:
			setupDateWheels();
			setupHourWheel();
			setMinuteVisibility(View.GONE);
			setSecondVisibility(View.GONE);
			break;
		case TimeMode.HOUR_MINUTE:
			setupHourMinuteWheels();
			setSecondVisibility(View.GONE);
			setDateVisibility(View.GONE);
			break;
		case TimeMode.DATE:
		case TimeMode.DATE_ONLY:
			setupDateWheels();
			setSecondVisibility(View.GONE);
			setHourMinuteVisibility(View.GONE);
			break;
		case TimeMode.DATE_HOUR_MINUTE:
			setupDateWheels();
			setupHourMinuteWheels();
			setSecondVisibility(View.GONE);
			break;
		case TimeMode.DATE_TIME_SECONDS:
			setupDateWheels();
			setupHourMinuteWheels();
			setupSecondWheel();
			break;
		case TimeMode.TIME:
		case TimeMode.TIME_HMS:
			setupHourMinuteWheels();
			setupSecondWheel();
			setDateVisibility(View.GONE);
			break;
		}
	}

	/** 设置日期的可视化 */
	private void setDateVisibility(int visibility) {
		if (yearWheel != null) {
			yearWheel.setVisibility(visibility);
		}
		if (monthWheel != null) {
			monthWheel.setVisibility(visibility);
		}
		if (dayWheel != null) {
			dayWheel.setVisibility(visibility);
		}
	}

	/** findWheelViews */
	private void findWheelViews() {

		// A missing id leaves the field null. The visibility helpers and getSelectedDate skip null
		// wheels, but the setup methods call them directly, so each wheel the chosen mode sets up
		// must be present in the layout.
		yearWheel = (WheelView) view.findViewById(ResourceUtils.getViewId(context,
				"ua_selectdatetimeview_year"));
		monthWheel = (WheelView) view.findViewById(ResourceUtils.getViewId(context,
				"ua_selectdatetimeview_month"));
		dayWheel = (WheelView) view.findViewById(ResourceUtils.getViewId(context,
				"ua_selectdatetimeview_day"));
		hourWheel = (WheelView) view.findViewById(ResourceUtils.getViewId(context,
				"ua_selectdatetimeview_hour"));
		minuteWheel = (WheelView) view.findViewById(ResourceUtils.getViewId(context,
				"ua_selectdatetimeview_min"));
		secondWheel = (WheelView) view.findViewById(ResourceUtils.getViewId(context,
				"ua_selectdatetimeview_second"));
	}

	/** setupHourWheel */
	private void setupHourWheel() {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// The adapter starts at 0, so the item index equals the hour of day.
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setCyclic(cyclic);
		hourWheel.setLabel(context.getResources().getString(
				ResourceUtils.getStringId(context, "ua_selectdatetimeview_hour")));
		hourWheel.setCurrentItem(hour);
		hourWheel.setTextSize(textSize);
		hourWheel.setVisibleItems(visibleItems);

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (WheelDateTimeManager.this.listener != null) {
					WheelDateTimeManager.this.listener
							.onDateSelected(getSelectedDate());
				}
			}

		};
		// hourListening is shared with setupHourMinuteWheels, so the hour wheel keeps a single
		// listener whichever mode set it up first.
		if (!hourListening) {
			hourWheel.addChangingListener(listener);
			hourListening = true;
		}
		setHourVisibility(View.VISIBLE);

	}

	/** setupSecondWheel */
	private void setupSecondWheel() {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		int second = calendar.get(Calendar.SECOND);
		// The adapter starts at 0, so the item index equals the second.
		secondWheel.setAdapter(new NumericWheelAdapter(0, 59));
		secondWheel.setCyclic(cyclic);
		secondWheel.setLabel(context.getResources().getString(
				ResourceUtils.getStringId(context, "ua_selectdatetimeview_second")));
		secondWheel.setCurrentItem(second);
		secondWheel.setTextSize(textSize);
		secondWheel.setVisibleItems(visibleItems);

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (WheelDateTimeManager.this.listener != null) {
					WheelDateTimeManager.this.listener
							.onDateSelected(getSelectedDate());
				}
			}
		};
		if (!secondListening) {
			secondWheel.addChangingListener(listener);
			secondListening = true;
		}
		setSecondVisibility(View.VISIBLE);

	}

	/** setupHourMinuteWheels */
	private void setupHourMinuteWheels() {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setCyclic(cyclic);
		hourWheel.setLabel(context.getResources().getString(
				ResourceUtils.getStringId(context, "ua_selectdatetimeview_hour")));
		hourWheel.setCurrentItem(hour);
		hourWheel.setTextSize(textSize);
		hourWheel.setVisibleItems(visibleItems);

		// The adapter starts at 0, so the item index equals the minute.
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
		minuteWheel.setCyclic(cyclic);
		minuteWheel.setLabel(context.getResources().getString(
				ResourceUtils.getStringId(context, "ua_selectdatetimeview_minute")));
		minuteWheel.setCurrentItem(minute);
		minuteWheel.setTextSize(textSize);
		minuteWheel.setVisibleItems(visibleItems);

		OnWheelChangedListener hourListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (WheelDateTimeManager.this.listener != null) {
					WheelDateTimeManager.this.listener
							.onDateSelected(getSelectedDate());
				}
			}
		};
		OnWheelChangedListener minuteListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (WheelDateTimeManager.this.listener != null) {
					WheelDateTimeManager.this.listener
							.onDateSelected(getSelectedDate());
				}
			}
		};
		if (!hourListening) {
			hourWheel.addChangingListener(hourListener);
			hourListening = true;
		}
		if (!minuteListening) {
			minuteWheel.addChangingListener(minuteListener);
			minuteListening = true;
		}
		setHourMinuteVisibility(View.VISIBLE);
	}

	/** setupDateWheels */
	private void setupDateWheels() {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));// 可配置minYear\maxYear

		yearWheel.setCyclic(cyclic);
		yearWheel.setLabel(context.getResources().getString(
				ResourceUtils.getStringId(context, "ua_selectdatetimeview_year")));
		yearWheel.setCurrentItem(year - minYear);
		yearWheel.setTextSize(textSize);
		yearWheel.setVisibleItems(visibleItems);

		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setCyclic(cyclic);
		monthWheel.setLabel(context.getResources().getString(
				ResourceUtils.getStringId(context, "ua_selectdatetimeview_month")));
		// Calendar.MONTH is 0-based and the adapter starts at 1, so for May the index is 4 and the
		// wheel shows 5.
		monthWheel.setCurrentItem(month);
		monthWheel.setTextSize(textSize);
		monthWheel.setVisibleItems(visibleItems);

		// The day wheel is made cyclic and given one visible row whatever cyclic and visibleItems
		// hold.
		dayWheel.setCyclic(true);
		// getDaysInMonth takes a 1-based month, hence month + 1.
		int maxDay = getDaysInMonth(year, month + 1);
		dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
		dayWheel.setLabel(context.getResources().getString(
				ResourceUtils.getStringId(context, "ua_selectdatetimeview_day")));
		// The day adapter starts at 1, so day 15 is index 14.
		dayWheel.setCurrentItem(day - 1);
		dayWheel.setTextSize(textSize);
		dayWheel.setVisibleItems(1);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Runs when a year or month scroll ends: the day range is rebuilt for the newly
				// chosen month before the date is reported.
				int year = yearWheel.getCurrentItem() + minYear;

				int month = monthWheel.getCurrentItem();

				int maxDay = getDaysInMonth(year, month + 1);
				dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
				// Clamps a day that no longer exists: index 30 (day 31) moved to February 2023
				// gives maxDay 28, so the index becomes 27 (day 28).
				if (dayWheel.getCurrentItem() > maxDay - 1) {
					dayWheel.setCurrentItem(maxDay - 1);
				}
				if (null != WheelDateTimeManager.this.listener) {
					WheelDateTimeManager.this.listener
							.onDateSelected(getSelectedDate());
				}
			}
		};
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (WheelDateTimeManager.this.listener != null) {
					WheelDateTimeManager.this.listener
							.onDateSelected(getSelectedDate());
				}
			}
		};
		// Year and month report only when a scroll ends, after the day range is fixed; the day
		// wheel reports on every change.
		if (!dateListening) {
			yearWheel.addScrollingListener(scrollListener);

			monthWheel.addScrollingListener(scrollListener);

			dayWheel.addChangingListener(listener);
			dateListening = true;
		}
		setDateVisibility(View.VISIBLE);
	}

	/** 时间形状格式化 yyyy-MM-dd HH:mm:ss 或则自定义*/
	public String formatSelectedDate(String pattern) {
		// SimpleDateFormat uses the default locale, and a malformed pattern makes its constructor
		// throw IllegalArgumentException.
		Date date = getSelectedDate();
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	/**
	 * 设置显示的日期
	 */
	public void setDate(Date date) {
		// A null date is replaced by the current time in setupWheels, and the wheels are moved to
		// the new date.
		this.date = date;
		setupWheels();
	}

	/**
	 * 获得选择的时间
	 */
	public Date getSelectedDate() {
		// Missing wheels fall back to today's date and to 0 for hour, minute and second.
		// MILLISECOND is always set to 0.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MILLISECOND, 0);

		int year = Calendar.getInstance().get(Calendar.YEAR);
		int month = Calendar.getInstance().get(Calendar.MONTH);
		int day = Calendar.getInstance().get(Calendar.DATE);
		int hour = 0;
		int minute = 0;
		int second = 0;

		if (null != yearWheel) {
			year = (yearWheel.getCurrentItem() + minYear); // 初始为选中项的索引(0~n)
		}
		if (null != monthWheel) {
			// Kept 1-based here and turned back with month - 1 below: index 4 gives 5, then
			// Calendar month 4, which is May.
			month = (monthWheel.getCurrentItem() + 1);
		}

		if (null != dayWheel) {
			day = (dayWheel.getCurrentItem() + 1);

		}

		if (null != hourWheel) {
			hour = hourWheel.getCurrentItem();
		}

		if (null != minuteWheel) {
			minute = minuteWheel.getCurrentItem();
		}
		if (null != secondWheel) {
			second = secondWheel.getCurrentItem();
		}
		// Hidden wheels are still non-null and were read above; the mode decides which values
		// count, so DATE_HOUR drops minute and second.
		switch (mode) {
		case TimeMode.DATE:
		case TimeMode.DATE_ONLY:
			calendar.set(year, month - 1, day, 0, 0, 0);
			break;
		case TimeMode.DATE_HOUR_MINUTE:
			calendar.set(year, month - 1, day, hour, minute, 0);
			break;
		case TimeMode.TIME:
		case TimeMode.TIME_HMS:
		case TimeMode.HOUR_MINUTE:
			// Time-only modes ignore the date wheels and take today's date; HOUR_MINUTE also
			// forces seconds to 0.
			int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
			int currentDay = Calendar.getInstance().get(Calendar.DATE);
			calendar.set(currentYear, currentMonth, currentDay, hour, minute,
					mode == TimeMode.HOUR_MINUTE ? 0 : second);
			break;
		case TimeMode.DATE_TIME_SECONDS:
			calendar.set(year, month - 1, day, hour, minute, second);
			break;
		case TimeMode.DATE_HOUR:
			calendar.set(year, month - 1, day, hour, 0, 0);
			break;
		// Unknown modes use every wheel value.
		default:
			calendar.set(year, month - 1, day, hour, minute, second);
		}
		return calendar.getTime();
	}

	/** get View */
	public View getView() {
		return view;
	}

	public int getMode() {
		return mode;
	}

	/** 设置 mode */
	public void setMode(int mode) {
		// Reruns setup so the wheels the new mode needs are filled and shown and the rest are
		// hidden.
		this.mode = mode;
		setupWheels();
	}

	/** set Cyclic */
	public void setCyclic(boolean cyclic) {
		// The day wheel is not affected, since setupDateWheels always makes it cyclic.
		this.cyclic = cyclic;
		setupWheels();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	/** 设置 最小的显示年份 */
	public void setMinYear(int minYear) {
		// The year adapter gets the new range and the year index is recomputed as the stored year
		// minus minYear.
		this.minYear = minYear;
		setupWheels();
	}

	/** 设置 最大的显示年份 */
	public void setMaxYear(int maxYear) {
		this.maxYear = maxYear;
		setupWheels();
	}

	public int getMinYear() {
		return minYear;
	}

	public int getMaxYear() {
		return maxYear;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		setupWheels();
	}

	public int getTextSize() {
		return textSize;
	}

	/**
	 * Returns the stored date, not the current wheel selection; getSelectedDate gives the user's
	 * choice.
	 */
	public Date getDate() {
		return date;
	}

	/** 设置最多显示的条目数 默认为 7 */
	public void setVisibleItems(int visibleItems) {
		// Applies to every wheel except the day wheel, which is set to one visible row.
		this.visibleItems = visibleItems;
		setupWheels();
	}

	public int getVisibleItems() {
		return visibleItems;
	}
}
