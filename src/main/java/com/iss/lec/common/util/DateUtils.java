/*
 * Converts between epoch milliseconds, Date objects and date strings in the patterns declared
 * below, and derives day gaps, overdue checks, readable durations and relative times. Formatters
 * are created fresh on each call with the default locale, except the one passed to parseTime, so
 * the class keeps no state between calls. Date parse failures are caught and logged, and each
 * method returns its own fallback instead: 0, 1, null, true or false. formatSmartTime picks
 * between formatRelativeTime, appendRelativeDay and plain patterns.
 */
package com.iss.lec.common.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.iss.lec.R;
import com.iss.ua.common.util.date.DateFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static final String DATE_SLASH_FORMAT = "yyyy/MM/dd";
	public static final String YEAR_MONTH_FORMAT = "yyyy/MM";
	public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String YEAR_FORMAT = "yyyy";
	public static final String MINUTE_FORMAT = "yyyy-MM-dd HH:mm";
	public static final String COMPACT_DATE_FORMAT = "yyyyMMdd";
	public static final String CHINESE_DATE_FORMAT = "yyyy年MM月dd日";
	public static final String TIME_FORMAT = "HH:mm:ss";

	private static final String TAG = DateUtils.class.getSimpleName();

	/**
	 * Returns the gap in days rounded up, or 1 when both instants are equal. For example, 36 hours
	 * apart gives ceil(1.5) = 2, and time2 36 hours before time1 gives ceil(-1.5) = -1. The 24d
	 * divisor keeps the division in floating point so that ceil sees the fraction.
	 */
	public static long getDayGap(long time1, long time2) {
		long day = 1;
		if (time1 != time2) {
			day = (long) Math
					.ceil(((time2 - time1) / (1000 * 60 * 60 * 24d)));
		}
		return day;
	}

	/**
	 * Counts days from time1 to time2, both in yyyy/MM/dd, by truncating the millisecond gap. A
	 * later time2 gives a positive count, and a parse failure gives 0.
	 */
	public static long getDayGapSlash(String time1, String time2) {
		long day = 0;
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_SLASH_FORMAT,
				Locale.getDefault());
		try {
			Date date1 = sdf.parse(time1);
			Date date2 = sdf.parse(time2);
			day = (date2.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000);

		} catch (ParseException e) {
			Log.e(TAG, "getDistanceDay() " + e.getMessage(), e);
		}
		return day;
	}

	/**
	 * Works like getDayGap but on strings in the given pattern. Equal strings return 1 without
	 * parsing. Any exception, including a null time1 or a parse failure, leaves the result at 1.
	 */
	public static long getDayGapWithFormat(String time1, String time2,
			String format) {
		long day = 1;
		try {
			if (!time1.equals(time2)) {
				SimpleDateFormat sdf = new SimpleDateFormat(format,
						Locale.getDefault());
				Date date1 = sdf.parse(time1);
				Date date2 = sdf.parse(time2);
				day = (long) Math.ceil((date2.getTime() - date1.getTime())
						/ (1000 * 60 * 60 * 24d));
			}
		} catch (Exception e) {
			Log.e(TAG, "getDistanceDay() " + e.getMessage(), e);
		}
		return day;
	}

	/**
	 * Returns 0 when the caller's formatter cannot parse the text.
	 */
	public static long parseTime(SimpleDateFormat simpleFormat, String time) {
		try {
			return simpleFormat.parse(time).getTime();
		} catch (Exception e) {
			Log.e(TAG, "getHour() " + e.getMessage(), e);
		}
		return 0l;
	}

	public static String formatTime(long time, String patterm) {
		SimpleDateFormat sdf = new SimpleDateFormat(patterm, Locale.getDefault());
		return sdf.format(new Date(time));
	}

	/**
	 * Takes a count of seconds as text and returns a day/hour/minute string built from string
	 * resources. Null, empty, zero or negative input returns null. Non-numeric text makes
	 * parseDouble throw NumberFormatException, which is not caught here.
	 */
	public static String formatDuration(Context context, String duration) {
		if (!TextUtils.isEmpty(duration)) {
			StringBuffer buffer = new StringBuffer();
			Double s = Double.parseDouble(duration);
			if (s > 0) {
				// 取整天
				long day = (long) (s / (60 * 60 * 24));
				// When there is at least a day, hours are shown only if non-zero, and minutes only
				// if hours are shown. For example, 90061 s gives day 1, hour 3661/3600 = 1 and
				// minute (90061 % 3600)/60 = 1, while 86460 s shows only the day.
				if (day > 0) {
					buffer.append(context.getString(
							R.string.str_plan_trans_duration_day, day));
					// 总秒数减去整天的秒数取整小时
					int hour = (int) (s % (60 * 60 * 24)) / 3600;
					if (hour > 0) {
						buffer.append(context.getString(
								R.string.str_plan_trans_duration_hour, hour));
						// 刚才取整的小时对应的秒数减去对应的秒数取整分钟
						int minute = (int) ((s % 3600) / 60);
						if (minute > 0) {
							buffer.append(context.getString(
									R.string.str_plan_trans_duration_min,
									minute));
						}
					}
				} else {
					// Under a day, minutes are truncated after the whole hours, so 3725 s gives 1
					// hour and 2 minutes.
					long hour = (long) (s / (60 * 60));
					if (hour > 0) {
						buffer.append(context.getString(
								R.string.str_plan_trans_duration_hour, hour));
						int minute = (int) ((s % 3600) / 60);
						if (minute > 0) {
							buffer.append(context.getString(
									R.string.str_plan_trans_duration_min,
									minute));
						}
					} else {
						// Under an hour, minutes are rounded up, so 61 s shows 2 minutes and 1 s
						// shows 1.
						long minute = (long) Math.ceil(s / 60);
						buffer.append(context.getString(
								R.string.str_plan_trans_duration_min, minute));
					}
				}
				return buffer.toString();
			}
		}
		return null;
	}

	/**
	 * Under an hour gives minutes ago with a floor of 1, under a day gives hours ago, and anything
	 * older gives yyyy-MM-dd. A future date makes the difference negative, falls into the first
	 * branch and shows 1 minute.
	 */
	public static String formatRelativeTime(Date date) {
		Date now = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		date = calendar.getTime();
		long diffInSeconds = (now.getTime() - date.getTime()) / 1000;
		if (diffInSeconds < 60 * 60) {
			long minutes = diffInSeconds / 60;
			return (minutes > 0 ? minutes : 1) + "分钟前";
		} else if (diffInSeconds >= 60 * 60 && diffInSeconds < 60 * 60 * 24) {
				long hour = diffInSeconds / 3600;
				return (hour > 0 ? hour : 1) + "小时前";
		} else {
			long day = diffInSeconds / 86400;
			return new SimpleDateFormat(DateUtils.DATE_FORMAT, Locale.getDefault()).format(date);
		}
	}

	/**
	 * A null or empty format falls back to yyyy/MM/dd HH:mm:ss.
	 */
	public static String formatDate(Date date, String format) {
		if (TextUtils.isEmpty(format)) {
			format = "yyyy/MM/dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		return sdf.format(date);
	}

	/**
	 * True only when the instant is strictly before now; an instant equal to now is not past.
	 */
	public static boolean isPast(long milliSeconds) {
		return System.currentTimeMillis() - milliSeconds > 0;
	}

	/**
	 * Formats a shifted calendar and milliSeconds with the caller's format and compares the text;
	 * on a match it appends 昨天 or 前天 to sb and returns true. formatSmartTime passes MM-dd, so only
	 * month and day are compared.
	 */
	private static boolean appendRelativeDay(long milliSeconds,
			SimpleDateFormat simpleDateFormat, StringBuffer sb) {
		Calendar cal = Calendar.getInstance();
		// 昨天
		cal.add(Calendar.DATE, -1);
		if (simpleDateFormat.format(cal.getTime()).equals(
				simpleDateFormat.format(Long.valueOf(milliSeconds)))) {
			sb.append("昨天");
			return true;
		} else {
			// 前天
			cal.clear(Calendar.DATE);
			cal.add(Calendar.DATE, -1);
			if (simpleDateFormat.format(cal.getTime()).equals(
					simpleDateFormat.format(Long.valueOf(milliSeconds)))) {
				sb.append("前天");
				return true;
			}
		}

		return false;
	}

	/**
	 * The system 12/24-hour setting is null when it was never set, and that case counts as
	 * 12-hour.
	 */
	public static boolean is24HourFormat(Context context) {
		String timeSetting = Settings.System.getString(
				context.getContentResolver(),
				Settings.System.TIME_12_24);
		return (timeSetting != null && timeSetting.equals("24"));
	}

	/**
	 * Parses the text as local midnight and returns true once a full day has passed since then.
	 * Yesterday or earlier gives true, and today or a future date gives false. An unparsable
	 * string keeps the default true.
	 */
	public static boolean isBeforeToday(String dateString) {
		boolean before = true;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YEAR_FORMAT+"-MM-dd", Locale.getDefault());
		try {
			Date date = simpleDateFormat.parse(dateString);
			long diff = System.currentTimeMillis() - date.getTime();
			long days = diff / (1000 * 60 * 60 * 24);
			before = days > 0;
		} catch (ParseException e) {
			Log.e(TAG, "isBeforeToday " + e.getMessage(), e);
		}
		return before;
	}

	/**
	 * 把Long型时间转 格式：HH:mm 月/日
	 */
	public static String formatShortDateTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm MM/dd",
				Locale.getDefault());
		return sdf.format(new Date(time));
	}

	/**
	 * 把 yyyy-MM-dd HH:mm:ss 格式的时间转成 yyyy-MM-dd
	 */
	public static String formatDateOnly(String time) {
		String dt = null;
		if (!TextUtils.isEmpty(time)) {
			// The input must be the full yyyy-MM-dd HH:mm:ss form, because it goes through
			// parseTimeLong before being reformatted.
			dt = DateFormatUtils.format(
					parseTimeLong(time), "yyyy-MM-dd");
		}
		return dt;
	}

	/**
	 * Returns true when endTime is strictly in the past. An unparsable endTime also counts as
	 * past.
	 */
	public static boolean isBeforeCurTime(String endTime, String format) {
		boolean before = true;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				format, Locale.getDefault());
		try {
			Date endDate = simpleDateFormat.parse(endTime);
			before = isPast(endDate.getTime());
		} catch (ParseException e) {
			Log.e(TAG, "isBeforeCurTime " + e.getMessage(), e);
		}
		return before;
	}

	/**
	 * back时间是否在after时间之后
	 */
	public static boolean isAfterTime(String back, String after, String format) {
		boolean ret = false;
		long diff = 0;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format,Locale.getDefault());
			Date beforeDate = simpleDateFormat.parse(back);
			Date afterDate = simpleDateFormat.parse(after);

			diff = beforeDate.getTime() - afterDate.getTime();

			// Only a strictly later back returns true; equal times and parse failures return
			// false.
			if (diff > 0) {
				ret = true;
			}
		} catch (ParseException e) {
			Log.e(TAG, "compareTime " + e.getMessage(), e);
		}

		return ret;

	}

	/**
	 * Uses the same whole-day truncation and the same fallback of 0 as getDayGapSlash.
	 */
	public static long getGapDay(String sDate, String eDate) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_SLASH_FORMAT,Locale.getDefault());
		long day = 0;
		try {
			Date date1 = sdf.parse(sDate);
			Date date2 = sdf.parse(eDate);
			day = (date2.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000);
		} catch (ParseException e) {
			Log.e(TAG, "getGapDay() " + e.getMessage(), e);
		}
		return day;
	}

	public static String formatDateTime(long time) {
		SimpleDateFormat simpleFormat = new SimpleDateFormat(
				DateUtils.DATETIME_FORMAT, Locale.getDefault());
		return simpleFormat.format(new Date(time));
	}

	/**
	 * 将长时间格式时间转换为字符串 yyyy-MM-dd HH:mm
	 */
	public static String formatDateMinute(String time) {
		String dt = null;
		if (!TextUtils.isEmpty(time)) {
			dt = DateFormatUtils
					.format(parseTimeLong(time), MINUTE_FORMAT);
		}
		return dt;
	}

	/**
	 * 按给定格式(默认 yyyy-MM-dd HH:mm:ss)把时间转化为长整型时间，解析失败返回 0
	 */
	public static long parseTimeMillis(String dateDate, String pattern) {
		// Only null selects DATETIME_FORMAT; an empty pattern reaches SimpleDateFormat as is.
		if (pattern == null) {
			pattern = DATETIME_FORMAT;
		}
		SimpleDateFormat formatter = new SimpleDateFormat(pattern,
				Locale.getDefault());
		long dt = 0;
		try {
			Date date = formatter.parse(dateDate);
			dt = date.getTime();
		} catch (Exception e) {
			Log.e(TAG, "getTime() " + e.getMessage(), e);
		}
		return dt;
	}

	/**
	 * 将 yyyy-MM-dd HH:mm:ss 格式的时间转化为长整型时间，解析失败返回 null
	 */
	public static Long parseTimeLong(String dateDate) {
		SimpleDateFormat formatter = new SimpleDateFormat(DATETIME_FORMAT,
				Locale.getDefault());
		Long dt = null;
		try {
			Date date = formatter.parse(dateDate);
			dt = date.getTime();
		} catch (ParseException e) {
			Log.e(TAG, "parseTimeLong() " + e.getMessage(), e);
		}
		return dt;
	}

	/**
	 * Shows only the seconds-of-minute field, 00 to 59; for example, 61000 ms gives 01.
	 */
	public static String formatSeconds(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("ss", Locale.getDefault());
		return sdf.format(new Date(time));
	}

	/**
	 * Same year and day uses formatRelativeTime, and yesterday or the day before adds a prefix to
	 * HH:mm. Any other day of this year gives MM-dd HH:mm, and other years give yyyy-MM-dd HH:mm.
	 */
	public static String formatSmartTime(long milliSeconds) {

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, 0);
		cal.add(Calendar.DATE, 0);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy",Locale.getDefault());
		StringBuffer sb = new StringBuffer();
		// Years are compared as formatted text. Long.valueOf lets the formatter accept the
		// millisecond value as a Number.
		if (simpleDateFormat.format(cal.getTime()).equals(simpleDateFormat.format(Long.valueOf(milliSeconds)))) {
			// 同年
			simpleDateFormat = new SimpleDateFormat("MM-dd",Locale.getDefault());
			if (simpleDateFormat.format(cal.getTime())
					.equals(simpleDateFormat.format(Long.valueOf(milliSeconds)))) {
				// 同一天
				return formatRelativeTime(new Date(milliSeconds));
			} else if (appendRelativeDay(milliSeconds, simpleDateFormat, sb)) {
				// 昨天 or 前天
				sb.append(new SimpleDateFormat("HH:mm",Locale.getDefault()).format(Long.valueOf(milliSeconds)));
				return sb.toString();
			} else {
				return new SimpleDateFormat("MM-dd HH:mm",Locale.getDefault()).format(Long.valueOf(milliSeconds));
			}
		} else {// 非同年
			return new SimpleDateFormat(MINUTE_FORMAT,Locale.getDefault()).format(Long.valueOf(milliSeconds));
		}
	}

	/**
	 * Gets today's midnight by formatting and re-parsing the current date, then compares it with
	 * the parsed yyyy/MM/dd time. The result is true only when that date is before today, and
	 * false on a parse failure.
	 */
	public static boolean isTodayOverdue(String time) {
		boolean b = false;
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_SLASH_FORMAT,Locale.getDefault());
		boolean over = false;
		try {
			Date now = dateFormat.parse(dateFormat.format(new Date()));
			Date serverDate = dateFormat.parse(time);
			over = now.getTime() > serverDate.getTime();
			b = over;
		} catch (ParseException e) {
			Log.e(TAG, "isTodayOverDue() " + e.getMessage(), e);
		}
		return b;
	}

	/**
	 * Cuts the text at the first dot, so 12.50 becomes 12. A leading dot, no dot, null or empty
	 * text is returned unchanged.
	 */
	public static String stripFraction(String balance) {
		if (!TextUtils.isEmpty(balance)) {
			int position = balance.indexOf(".");
			if (position > 0) {
				return balance.substring(0, position);
			}
		}
		return balance;
	}

}
