/*
 * Formats epoch milliseconds into text patterns, and normalises time text from the server into the
 * same patterns. A fresh SimpleDateFormat is built per call, so no formatter instance, which is
 * not thread-safe, is shared between threads. Null input gives null output throughout.
 */
package com.iss.ua.common.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具
 */
public class DateFormatUtils {
    private static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * 毫秒时间按 pattern 格式化，null 时为 null
     */
    public static String format(Long millis, String pattern) {
        return millis == null ? null : new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 毫秒时间格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String format(Long millis) {
        return format(millis, DATETIME_PATTERN);
    }

    /**
     * 毫秒时间格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(Long millis) {
        return format(millis);
    }

    /**
     * 服务器时间文本（yyyy-MM-dd HH:mm:ss[.S] 或毫秒数）格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(String time) {
        return reformat(time, DATETIME_PATTERN);
    }

    /**
     * 服务器时间文本格式化为 yyyy-MM-dd
     */
    public static String formatDate(String time) {
        return reformat(time, DATE_PATTERN);
    }

    /**
     * 无法识别的文本原样返回
     */
    private static String reformat(String time, String pattern) {
        if (time == null) return null;
        try {
            // parse(String) stops once the pattern is matched, so a trailing ".S" fraction is
            // ignored. Text of digits only fails at the first '-' and is then read as
            // milliseconds. Text that is neither form falls through to be returned unchanged.
            return format(new SimpleDateFormat(DATETIME_PATTERN, Locale.getDefault()).parse(time).getTime(), pattern);
        } catch (ParseException e) {
            try {
                return format(Long.valueOf(time), pattern);
            } catch (NumberFormatException ne) {
                return time;
            }
        }
    }
}
