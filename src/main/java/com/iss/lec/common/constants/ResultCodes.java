/*
 * Integer status and error codes: 0 means success, 1 means failure, and the rest are specific
 * numbered errors.
 */
package com.iss.lec.common.constants;

/**
 * 错误码常量定义
 */
public class ResultCodes {

    public static final int CODE_SUCCESS = 0;

    public static final int CODE_FAILURE = 1;

    public static final int ERROR_CODE_10001 = 10001;

    public static final int ERROR_CODE_10002 = 10002;

    public static final int ERROR_CODE_10010 = 10010;

    public static final int ERROR_CODE_30003 = 30003;

    public static final int ERROR_CODE_50004 = 50004;

    public static final int ERROR_CODE_40001 = 40001;

    public static final int ERROR_CODE_20009 = 20009;

    public static final int ERROR_CODE_20010 = 20010;

    public static final int ERROR_CODE_30020 = 30020;

    public static final int ERROR_CODE_30003_ALT = 30003;

    public static final int ERROR_CODE_60001 = 60001;

    public static final int ERROR_CODE_10021 = 10021;

    /**
     * Declared as a boxed Integer, unlike the others, so it is not a compile-time constant, cannot
     * be a switch case label, and should be compared with equals.
     */
    public static final Integer ERROR_CODE_30021 = 30021;
}
