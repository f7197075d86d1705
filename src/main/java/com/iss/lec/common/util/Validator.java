/*
 * Static checks for form input. Each method except isZeroValue matches the whole input against one
 * regular expression through matchesPattern. The decimal checks share one shape: an integer part
 * with no leading zero, or a single 0, each optionally followed by a dot and a limited number of
 * fraction digits; only the limits differ.
 */
package com.iss.lec.common.util;

import android.text.TextUtils;

import com.iss.ua.common.util.log.Logger;

import java.util.regex.Pattern;

/**
 * 提供通用的格式校验
 */
public class Validator {
    private Validator() {}

    /**
     * 是否合法的手机号码
     * @param mobilePhone 待检测的手机号码
     * @return 合法则返回true, 否则返回false
     */
    public static boolean isMobileNumber(String mobilePhone){
        // Exactly 11 digits starting with 1: 13800000000 passes, while 23800000000 and 1380000000
        // fail.
        String regex = "1[0-9]{10}";
        return matchesPattern(mobilePhone, regex);
    }

    /**
     * 是否匹配指定的正则表达式
     * @param input 用户输入
     * @param regex 正则表达式表示的模式
     * @return 是, 返回true; 否, 返回false.
     */
    public static boolean matchesPattern(String input, String regex){
        // matches() must cover the entire input, so ^ and $ in callers' patterns add nothing. The
        // pattern is compiled on every call, and the input must not be null.
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(input).matches();
    }

    /**
     * 测试用户输入是否像固定电话那样是多个数字与-的混合字符串
     * @param phone 待测的电话号码
     * @return 像则返回true
     */
    public static boolean isPhoneLike(String phone) {
        // A digit at each end with 1 to 16 digits or hyphens between, so 3 to 18 characters:
        // 010-1234567 passes, while -123 and 12 fail.
        String regex = "[0-9][0-9\\-]{1,16}[0-9]";
        return matchesPattern(phone ,regex);
    }

    /**
     * 判断用户输入是否为由6到20个英文和数字组成的字符串
     * @param input 待测字符串
     * @return 是则返回true
     */
    public static boolean isAlphanumeric6to20(String input) {
        return matchesPattern(input, "[a-zA-Z0-9]{6,20}");
    }

    /**
     * 判断用户输入是否为车牌号码
     * @param input 待测字符串
     * @return 是则返回true
     */
    public static boolean isPlateNumber(String input) {
        // First character from the listed set or A-Z, then a letter, then 4 or 5 letters or
        // digits, then one letter, digit or listed character: 7 or 8 characters.
        String regex ="[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4,5}[A-Z0-9挂学警港澳]{1}";

        return matchesPattern(input, regex);
    }

    /**
     * 判断字符串是否6到20位由字母、数字、下划线组成
     * @param word 待检测的字符串
     * @return 合法则返回true, 否则返回false
     */
    public static boolean isWordCode6to20(String word) {
        String regex = "[a-zA-Z0-9\\_]{6,20}";
        return matchesPattern(word, regex);
    }

    /**
     * 是否是由1到8位数字组成，但只允许小数点后2位有效的小数（适用于从0拉第8为整数，小数点后两位）
     * @param decimal 待检测的字符串
     * @return 合法则返回true, 否则返回false
     */
    public static boolean isDecimalUpTo2(String decimal) {
        // A dot with no digits after it is accepted: "12." and "0." pass, while "123456789" (nine
        // integer digits) and "01" fail.
        String regex = "(^[1-9][0-9]{0,7}(\\.[0-9]{0,2})?)|(^0(\\.[0-9]{0,2})?)";
        return matchesPattern(decimal, regex);
    }

    /**
     * Same shape with up to 6 integer digits and 4 fraction digits.
     */
    public static boolean isDecimalUpTo4(String decimal) {
        String regex = "(^[1-9][0-9]{0,5}(\\.[0-9]{0,4})?)|(^0(\\.[0-9]{0,4})?)";
        return matchesPattern(decimal, regex);
    }

    public static boolean isDecimalSmall(String decimal) {
        String regex = "(^[1-9][0-9]{0,5}(\\.[0-9]{0,2})?)|(^0(\\.[0-9]{0,2})?)";
        return matchesPattern(decimal, regex);
    }

    /**
     * Same pattern as isDecimalSmall: up to 6 integer digits and 2 fraction digits.
     */
    public static boolean isDecimalSmallAlt(String decimal) {
        String regex = "(^[1-9][0-9]{0,5}(\\.[0-9]{0,2})?)|(^0(\\.[0-9]{0,2})?)";
        return matchesPattern(decimal, regex);
    }

    public static boolean isDecimalOneDigit(String decimal) {
        // Only the zero branch differs: 0, or 0 followed by a dot and one digit from 1 to 9, so
        // "0.0" and "0." fail while "5." and "12.0" pass.
        String regex = "(^[1-9][0-9]{0,3}(\\.[0-9]{0,1})?)|(^0(\\.[1-9])?)";
        return matchesPattern(decimal, regex);
    }

    /**
     * Same rules as isDecimalOneDigit with at most 2 integer digits: "99.9" passes, "100" fails.
     */
    public static boolean isDecimalTiny(String decimal) {
        String regex = "(^[1-9][0-9]{0,1}(\\.[0-9]{0,1})?)|(^0(\\.[1-9])?)";
        return matchesPattern(decimal, regex);
    }

    public static boolean isDecimalUpTo3(String decimal) {
        String regex = "(^[1-9][0-9]{0,3}(\\.[0-9]{0,3})?)|(^0(\\.[0-9]{0,3})?)";
        return matchesPattern(decimal, regex);
    }

    public static boolean isDecimalMedium(String decimal) {
        String regex = "(^[1-9][0-9]{0,4}(\\.[0-9]{0,2})?)|(^0(\\.[0-9]{0,2})?)";
        return matchesPattern(decimal, regex);
    }

    public static boolean isDecimalSmallTwo(String decimal) {
        String regex = "(^[1-9][0-9]{0,2}(\\.[0-9]{0,2})?)|(^0(\\.[0-9]{0,2})?)";
        return matchesPattern(decimal, regex);
    }

    public static boolean isIntegerUpTo8(String decimal) {
        // 1 to 8 digits with no leading zero, so "0" fails and "12345678" passes.
        String regex = "(^[1-9][0-9]{0,7})";
        return matchesPattern(decimal, regex);
    }

    /**
     * 判断是否为身份证
     */
    public static boolean isIdCard(String s) {
        // 15 digits, 18 digits, or 17 digits ending in X or x.
        return matchesPattern(s, "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)");
    }

    public static boolean isPlateCode(String s) {
        return matchesPattern(s, "(^[\\u4e00-\\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$)");//车牌号
    }

    /**
     * 判断是否只由字母或汉字组成
     */
    public static boolean isLetterOrChinese(String s) {
        return matchesPattern(s, "^[a-zA-Z\\u4e00-\\u9fa5]+$");
    }

    public static boolean isLetterChineseParen(String s) {
        // Also allows ASCII and full-width parentheses.
        return matchesPattern(s, "^[a-zA-Z\\u4e00-\\u9fa5\\(\\)\\（\\）]+$");
    }

    public static boolean isAlphanumeric1to64(String input) {
        return matchesPattern(input, "[a-zA-Z0-9]{1,64}");
    }

    /**
     * Null or empty input gives false; otherwise the string is parsed as a double, so "0", "0.00"
     * and "-0" count as zero. Text that does not parse is logged and gives false.
     */
    public static boolean isZeroValue(String s) {
        boolean isZero = false;
        if (!TextUtils.isEmpty(s)) {
            try {
                Double d1 = Double.parseDouble(s);
                Double d2 = 0.0;
                isZero = d1.doubleValue() == d2.doubleValue();
            } catch (Exception e) {
                Logger.error("isZeno error:" + e.getMessage());
            }
        }
        return isZero;
    }

    public static boolean isPhoneLikeAlt(String phone) {
        String regex = "[0-9][0-9\\-]{1,16}[0-9]";
        return matchesPattern(phone ,regex);
    }

    public static boolean isIntegerFrom6(String decimal) {
        // 6 to 11 digits with a first digit from 1 to 9.
        String regex = "(^[1-9][0-9]{5,10})";
        return matchesPattern(decimal, regex);
    }

    public static boolean isIntegerUpTo8Alt(String decimal) {
        String regex = "(^[1-9][0-9]{0,7})";
        return matchesPattern(decimal, regex);
    }
}
