/*
 * Holds the string keys and one default value used to pass account type, login type and user
 * details between screens as intent extras.
 */
package com.iss.lec.modules.account.constants;

public class IntentKeys {
    public static final String LOGIN_ACCOUNT_TYPE = "login_account_type";
    public static final String GOTO_LOGIN_TYPE = "goto_login_type";

    public static final int LOGIN_TYPE_DEFAULT = 0;
    public static final String MOBILE_PHONE = "mobilePhone";
    public static final String USER_NAME = "userName";
    public static final String COM_NAME = "comName";
}
