/*
 * Works out the absolute gap between two "yyyy-MM-dd HH:mm:ss" strings in three forms: whole days,
 * a days/hours/minutes/seconds array, or that breakdown as text. Each method parses both strings
 * with its own SimpleDateFormat and takes the absolute millisecond difference, so argument order
 * does not matter. It then divides that difference down into units. When parsing fails, the stack
 * trace is printed and the affected values stay zero.
 */
package com.iss.lec.modules.orderassign.date;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateDiffUtil {
    private DateDiffUtil() {
    }

    /**
     * 日期间相差多少天
     */
    public static long diffDays(String date1, String date2) {
        // Stays 0 and is returned as such when either string fails to parse.
        long day = 0;

        try {

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = df.parse(date1);
            Date d2 = df.parse(date2);
            // Subtracts the earlier time from the later one, so the difference is never negative.
            long diff = d1.getTime() > d2.getTime()?d1.getTime() - d2.getTime():d2.getTime() - d1.getTime();
            // Integer division drops partial days, so a 36-hour gap gives 1.
            day = diff / (24 * 60 * 60 * 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return day;
    }

    /**
     * 日期间相差的天、小时、分、秒
     */
    public static long[] diffParts(String date1, String date2) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;

        long days = 0, hours = 0, second = 0, minutes = 0;
        try {
            d1 = df.parse(date1);
            d2 = df.parse(date2);
            long diff = d1.getTime() > d2.getTime()?d1.getTime() - d2.getTime():d2.getTime() - d1.getTime();
            // Each smaller unit subtracts the larger units already counted: 90,061,000 ms gives 1
            // day, then 25 - 24 = 1 hour, then 1 minute and 1 second.
            days = diff / (1000 * 60 * 60 * 24);
            hours = (diff / (60 * 60 * 1000) - days * 24);
            minutes = ((diff / (60 * 1000)) - days * 24 * 60 - hours * 60);
            second = (diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The array order is days, hours, minutes, seconds.
        return new long[]{days, hours, minutes, second};
    }

    /**
     * 日期间相差的天、小时、分、秒，以文字表示
     */
    public static String diffText(String date1, String date2) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;

        long days = 0, hours = 0, second = 0, minutes = 0;
        try {
            d1 = df.parse(date1);
            d2 = df.parse(date2);
            long diff = d1.getTime() > d2.getTime()?d1.getTime() - d2.getTime():d2.getTime() - d1.getTime();
            // Same breakdown as diffParts; for example, 90,061,000 ms yields 1, 1, 1, 1.
            days = diff / (1000 * 60 * 60 * 24);
            hours = (diff / (60 * 60 * 1000) - days * 24);
            minutes = ((diff / (60 * 1000)) - days * 24 * 60 - hours * 60);
            second = (diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // For the example above this produces "1天1小时1分1秒", and "0天0小时0分0秒" when parsing failed.
        return days+"天"+hours+"小时"+minutes+"分"+second+"秒";
    }
}
