/*
 * Turns numbers and numeric strings into display text with DecimalFormat patterns, and rounds
 * doubles up at the fourth decimal. Null or unparseable input becomes 0 rather than failing:
 * string entry points go through parseDoubleSafely, and the formatNumber overloads replace a null
 * argument. When grouping is requested, whole values switch to the thousands pattern. Symbols
 * follow the default locale, except in roundToFourDecimals, which needs Locale.US for its '.'
 * split.
 */
package com.iss.lec.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.R;
import com.iss.ua.common.util.log.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 格式化辅助类
 *
 */
public class NumberFormatUtils {

    //金额(含千位符&两位小数)
	public static final String PATTERN_THOUSANDS_2DP = "###,###.##";
    //千位符
    public static final String PATTERN_THOUSANDS = "###,###";
    //千位符&一位小数
    public static final String PATTERN_THOUSANDS_1DP = "###,###.#";
    //千位符&三位小数
    public static final String PATTERN_THOUSANDS_3DP = "###,###.###";
    // 千位符&四位小数
    public static final String PATTERN_THOUSANDS_4DP = "###,###.####";
    //大数&四位小数
    public static final String PATTERN_LARGE_4DP = "#########.####";
	public static final String PATTERN_LARGE_4DP_ALT = "#########.####";
	// 大数&两位小数
    public static final String PATTERN_LARGE_2DP = "#########.##";
    //大数&五位小数
    public static final String PATTERN_LARGE_5DP = "#########.#####";
    //四位小数
    public static final String PATTERN_4DP = "#.####";
    // 二十个#,表示最多显示20位数字加小数点
    public static final String PATTERN_HASH_20 = "####################";
	/**
	 * parseDoubleSafely treats this literal text like null and returns 0 without parsing it.
	 */
	public static final String NULL_TEXT = "null";
    // '0' char
	public static final char ZERO_CHAR = '0';

    private NumberFormatUtils() {
    }

    /**
     * 格式化钱币
     */
    public static String formatMoney(Context context, Double data) {
        // Grouping is on, so with ',' grouping 1234567.5 becomes "1,234,567.5" and 2000.0 becomes
        // "2,000" before going into str_order_money.
        return context.getString(R.string.str_order_money, formatNumber(data, PATTERN_THOUSANDS_2DP, true));
    }

    /**
     * 格式化数字保留四位小数，大数
     */
    public static String formatFourDecimals(Double data) {
        if (data == null) {
            data = 0d;
        }

        DecimalFormat df = new DecimalFormat(PATTERN_LARGE_4DP);
        return df.format(data);
    }

    /**
     * 格式化数字
     *
     * @param pattern 要格式化的样式
     */
    public static String formatNumber(Double data, String pattern) {
        return formatNumber(data, pattern, true);
    }

    /**
     * 格式化数字
     *
     * @param pattern 要格式化的样式
     * @param groupingUsed 是否启用按组分类的格式。
     */
    public static String formatNumber(Double data, String pattern, boolean groupingUsed) {
        if (data == null) {
            data = 0d;
        }

        // The flag never calls setGroupingUsed. It only decides whether a whole value swaps in
        // PATTERN_THOUSANDS, so 1200.0 with "#########.##" prints "1,200". PATTERN_4DP alone is
        // exempt, and false keeps the given pattern.
        if(groupingUsed && isWholeNumber(data) && !PATTERN_4DP.equals(pattern)){
            pattern = PATTERN_THOUSANDS;
        }

        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(data);
    }

    /**
     * 格式化数字
     *
     * @param pattern 要格式化的样式
     */
    public static String formatNumber(Float data, String pattern) {
        return formatNumber(data, pattern, true);
    }

    /**
     * 格式化数字
     *
     * @param pattern 要格式化的样式
     * @param groupingUsed 是否启用按组分类的格式。
     */
    public static String formatNumber(Float data, String pattern, boolean groupingUsed) {
        if (data == null) {
            data = 0f;
        }

        if(groupingUsed && isWholeNumber(data) && !PATTERN_4DP.equals(pattern)){
            pattern = PATTERN_THOUSANDS;
        }

        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(data);
    }

    /**
     * 格式化数字
     *
     * @param pattern 要格式化的样式
     */
    public static String formatNumber(Integer data, String pattern) {
        return formatNumber(data, pattern, true);
    }

    /**
     * 格式化数字
     *
     * @param pattern 要格式化的样式
     * @param groupingUsed 是否启用按组分类的格式。
     */
    public static String formatNumber(Integer data, String pattern, boolean groupingUsed) {
        if (data == null) {
            data = 0;
        }

        // An Integer is always whole, so with grouping on every pattern except PATTERN_4DP becomes
        // "###,###".
        if(groupingUsed && isWholeNumber(data) && !PATTERN_4DP.equals(pattern)){
            pattern = PATTERN_THOUSANDS;
        }

        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(data);
    }


    /**
     * 格式化数字保留四位小数
     */
    public static String formatStringFourDecimals(String str) {
        // Rounds at the fourth decimal with DecimalFormat's default half-even mode, so "3.14159"
        // gives "3.1416" and "abc" gives "0".
        double data = parseDoubleSafely(str);
        DecimalFormat df = new DecimalFormat(PATTERN_4DP);
        return df.format(data);
    }

    /**
     * 格式化数字
     */
    public static String formatStringNumber(String str, String defaultPattern) {
		// This goes through the grouping overload, so "2000" with "#.##" comes back as "2,000".
		Double data = parseDoubleSafely(str);
		return formatNumber(data, defaultPattern);
	}

    /**
     * 判断是否为整数
     */
    private static boolean isWholeNumber(double value) {
        // Math.round gives a long, so 3.0 counts as whole and 3.5 does not. The Float and Integer
        // overloads widen to double to use this.
        return Math.round(value) - value == 0;
    }

	/**
	 * 保留四位小数，超出部分不为0时进位 ，注意： 大的数字末尾如果有0，自动省略去掉了
	 */
	public static double roundToFourDecimals(Double value) {
	    boolean needRound = false;
        String formatStr;

        if(value == null) {//如果为空返回0
            return 0;
        } else {
            /*
             * 使用DecimalFormat对数据最多小数位数进行限制，无截取位数功能
             * PATTERN_LARGE_5DP中使用##### 是为了限制小数位数最多5位，第5位不为0的情况下用来进行进位
             */
            formatStr = new DecimalFormat(PATTERN_LARGE_5DP, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
            //按小数点分割：整数部分与小数部分
            if(formatStr.contains(".")) {
                // split takes a regex, hence the escaped dot. US symbols make '.' the separator,
                // and the pattern adds no grouping, so part 0 is the integer part and part 1 the
                // decimals.
                String[] splitDecimal = formatStr.split("\\.");
                if(splitDecimal.length > 1 && splitDecimal[1].length() > 4) {
                    //小数位数超过4位，才需要进一步判断是否需要进位
                    formatStr = splitDecimal[0] + "." + splitDecimal[1].substring(0, 4);//最多保留四位小数
                    // Trace for 1.23451: the five-decimal text is "1.23451", the cut keeps
                    // "1.2345", and the fifth digit '1' is not '0', so the result becomes 1.2346.
                    // The first format already rounds half-even at five places, so 1.234500004
                    // reads "1.2345" and is not raised.
                    char fifthDigit = splitDecimal[1].charAt(4);//第五位小数
                    if(splitDecimal[1].length() > 5) {
                        char sixthDigit = splitDecimal[1].charAt(5);//第六位小数
                        if(!(fifthDigit == ZERO_CHAR && sixthDigit == ZERO_CHAR)) {
                            //如果其中任意一位不为0，进位
                            needRound = true;
                        }
                    } else {
                        //如果第五位小数不为0，进位
                        if(fifthDigit != ZERO_CHAR) {
                            needRound = true;
                        }
                    }
                }
            }
        }

        //需要进位
        if(needRound) {
            // For a positive value, adding 0.0001 to the cut value rounds it up, e.g. 1.2345 + 0.0001 = 1.2346.
            // A negative cut value is already rounded up.
            // Reformatting to four decimals drops the binary noise left by the addition.
            return Double.valueOf(new DecimalFormat(PATTERN_LARGE_4DP, DecimalFormatSymbols.getInstance(Locale.US))
                    .format(parseDoubleSafely(formatStr) + (value < 0 ? 0 : 0.0001)));
        } else {
            // Without a round-up the value formatted to at most four decimals is returned. So
            // 1.23450001 comes back as 1.2345.
            return parseDoubleSafely(formatStr);
        }
	}

	/**
     * 从字符串安全解析成double返回
     */
	public static Double parseDoubleSafely(String str) {
		double data = 0.;

		try {
			// Null or the literal "null" is logged and gives 0. Any other text, including an empty
			// string, goes to Double.valueOf; a parse failure is caught and logged, and also gives
			// 0.
			if(str == null || (!TextUtils.isEmpty(str) && NULL_TEXT.equals(str))){
				Logger.e(new String[]{">> 错误数据，非Double 数据为 null "});
			} else {
			    data = Double.valueOf(str);
			}
		} catch (Exception e) {
			Logger.e(new String[]{">> 错误数据，导致转换错误", e.toString()});
		}

		return data;
	}
}
