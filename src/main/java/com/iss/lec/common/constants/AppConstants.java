/*
 * Shared string keys for intent extras, request and result codes, intent action names and fixed
 * values used across screens; the class holds only constants.
 */
package com.iss.lec.common.constants;

/**
 * 应用常量定义
 */
public class AppConstants {

    /**
     * 账号连接信息对象
     */
    public static final String ACCOUNT_LINKER_INFO_KEY = "account_linker_info";

    public static final String IS_FROM_REGISTER_KEY = "isFromRegister";

    /**
     * 账号认证类型
     */
    public static final String ACCOUNT_AUTH_TYPE_KEY = "accountAuthType";

    public static final String MODIFY_INFO_TYPE_KEY = "modify_info_type";

    public static final String MODIFY_INFO_VALUE_KEY = "modify_info_value";

    /**
     * Nine consecutive codes from 10101 to 10109, each distinct from the smaller request codes
     * further down.
     */
    public static final int REQUEST_CODE_10101 = 10101;
    public static final int REQUEST_CODE_10102 = 10102;
    public static final int REQUEST_CODE_10103 = 10103;
    public static final int REQUEST_CODE_10104 = 10104;
    public static final int REQUEST_CODE_10105 = 10105;
    public static final int REQUEST_CODE_10106 = 10106;
    public static final int REQUEST_CODE_10107 = 10107;
    public static final int REQUEST_CODE_10108 = 10108;
    public static final int REQUEST_CODE_10109 = 10109;

    /**
     * Date pattern in which the single S prints milliseconds unpadded, so 5 ms gives .5 and 123 ms
     * gives .123.
     */
    public static final String DATE_TIME_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss.S";

    public static final String SUPPORT_PHONE_NUMBER = "10000000000";
    public static final String ORDER_LIQUIDATION_KEY = "order_liquidation";

    /**
     * 报价单号
     */
    public static final String QUOTATION_NO_KEY = "quotation_no";
    /**
     * 询价单号
     */
    public static final String ENQUIRY_CODE_KEY = "enquiry_code";
    /**
     * 报价类型
     */
    public static final String QUOTATION_TYPE_KEY = "quotation_type";
    public static final String SOURCE_GOOD_NO_KEY = "source_good_no";

    public static final String TRANS_ASSIGN_INFO_KEY = "trans_assign_info";

    public static final int REQUEST_CODE_1000 = 1000;
    public static final int REQUEST_CODE_100 = 100;
    public static final int REQUEST_CODE_101 = 101;
    public static final int REQUEST_CODE_200 = 200;
    public static final int REQUEST_CODE_201 = 201;
    public static final int REQUEST_CODE_202 = 202;

    /**
     * Status flags are the strings "1" and "0", not booleans or ints, so compare them with equals.
     */
    public static final String STATUS_TRUE_VALUE = "1";
    public static final String STATUS_FALSE_VALUE = "0";
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_104 = 104;

    /**
     * Result codes 200 and 201 reuse the numbers of REQUEST_CODE_200 and REQUEST_CODE_201, so a
     * comparison must check the right field.
     */
    public static final int RESULT_CODE_200 = 200;
    public static final int RESULT_CODE_201 = 201;

    public static final int REQUEST_CODE_1005 = 1005;

    public static final int REQUEST_CODE_1009 = 1009;

    /**
     * Action strings for intents; a receiver matches only when its filter uses exactly the same
     * text.
     */
    public static final String ACTION_GET_STATISTIC_COUNT = "action_get_statistic_count";

    public static final String ACTION_UPLOAD_APPID = "action_upload_appid";

    public static final String NEWS_JSON_KEY = "newsJSON";

    public static final String ACCOUNT_INFO_KEY = "account_info";
}
