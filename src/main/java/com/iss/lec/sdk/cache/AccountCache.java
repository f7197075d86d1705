/*
 * Keeps the signed-in user's data in two places at once: static fields in memory and JSON or plain
 * values in SharedPreferences through PrefsCache. The login entry under LOGIN_KEY is held in
 * loginAccount. The account entry under ACCOUNT_KEY is held in PrefsCache.currentAccount. Getters
 * return the memory copy first and fall back to stored data. Savers update both. Every other value
 * is stored by PrefsCache under its key followed by the current account's id, so it belongs to
 * whichever account was saved last.
 */
package com.iss.lec.sdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.MyAuth;
import com.iss.lec.sdk.entity.subentity.Vehicle;
import com.iss.ua.common.util.log.Logger;

/**
 * 登录用户信息缓存
 *
 */
public class AccountCache {

    /**
     * These two keys are public because PrefsCache compares against them: only they are stored
     * without the account id suffix.
     */
    public static final String LOGIN_KEY = "login_info";
    public static final String ACCOUNT_KEY = "account_info";
    private static final String TAG = AccountCache.class.getSimpleName();
    private static final String MY_AUTH_KEY = "my_auth";
    private static final String SESSION_KEY = "JSession_id";
    private static final String COMPANY_KEY = "accountCompnayName";
    private static final String ACCOUNT_TYPE_KEY = "login_account_type";
    private static final String VEHICLE_KEY = "vehicle_info";
    private static final String QUOTA_KEY = "saveQuotaPermission";
    /**
     * Filled by saveLoginAccount, clearPassword and the name and phone getters, but not by
     * getLoginAccount.
     */
    private static Account loginAccount;
    /**
     * One value for the whole process, while its stored copy is kept per account.
     */
    private static String sessionId;

    /**
     * 获得登录用户信息
     */
    public static Account getLoginAccount(Context context) {
        if (loginAccount != null)
            return loginAccount;

        // A stored entry read here is not kept in loginAccount, so each call before a save parses
        // the JSON again and returns a new object.
        return PrefsCache.getEntity(context, LOGIN_KEY, Account.class);
    }

    /***
     * 保存登录用户信息
     */
    public static void saveLoginAccount(Context context, Account account) {
        // A null account is ignored, leaving both copies unchanged.
        if (account != null) {
            loginAccount = account;
            PrefsCache.putEntity(context, LOGIN_KEY, account);
        }
    }

    public static void saveMyAuth(Context context, MyAuth myAuth) {
        PrefsCache.putEntity(context, MY_AUTH_KEY, myAuth);
    }

    public static void savePassword(Context context, String passwrod) {

        // The returned object is changed and then written back whole; with no login entry nothing
        // is saved.
        Account account = getLoginAccount(context);
        if (account != null) {
            account.password = passwrod;
            saveLoginAccount(context, account);
        }
    }

    /**
     * Stored through putBoolean, which adds no account id, so one value is shared by all accounts.
     */
    public static void saveQuotaPermission(Context context, boolean permission) {
        PrefsCache.putBoolean(context, QUOTA_KEY, permission);

    }

    public static Account getAccount(Context context) {
        if (PrefsCache.currentAccount != null)
            return PrefsCache.currentAccount;

        // Reading here does not set currentAccount; saveAccount and the getters below do.
        return PrefsCache.getEntity(context, ACCOUNT_KEY, Account.class);
    }

    /**
     * 保存账号信息
     */
    public static void saveAccount(Context context, Account account) {
        if (account != null) {
            // Setting currentAccount changes the suffix PrefsCache adds to keys, so call this
            // before saving session id, company name or account type for a newly signed-in
            // account.
            PrefsCache.currentAccount = account;
            PrefsCache.putEntity(context, ACCOUNT_KEY, account);
        }
    }

    public static void saveMobilePhone(Context context, String phone) {
        Account account = getLoginAccount(context);
        if (account != null) {
            account.mobilePhone = phone;
            saveLoginAccount(context, account);
        }
    }

    /**
     * 从持久化状态中的用户信息中清除密码。
     */
    public static void clearPassword(Context context) {

        // Unlike getLoginAccount, this keeps the stored entry in memory before changing it.
        if (loginAccount == null)
            loginAccount = PrefsCache.getEntity(context, LOGIN_KEY, Account.class);

        if (loginAccount == null)
            Logger.e(TAG, "clearPassword() failed!");
        else {
            loginAccount.password = null;
            PrefsCache.putEntity(context, LOGIN_KEY, loginAccount);
        }
    }

    public static void saveSessionId(Context context, String sessionId) {
        // A null or empty id also removes the stored key, because putString deletes on empty
        // values.
        AccountCache.sessionId = sessionId;
        PrefsCache.putString(context, SESSION_KEY, sessionId);
    }

    public static String getMobilePhone(Context context) {
        String mobilePhone = null;
        // Fills currentAccount as a side effect. Example: if the account entry's phone is empty
        // and the login entry's phone is set, the login phone is returned.
        if (PrefsCache.currentAccount == null) {
            PrefsCache.currentAccount = getAccount(context);
        }
        if (PrefsCache.currentAccount != null
                && !TextUtils.isEmpty(PrefsCache.currentAccount.mobilePhone)) {
            mobilePhone = PrefsCache.currentAccount.mobilePhone;
        } else {
            if (loginAccount == null) {
                loginAccount = getLoginAccount(context);
            }
            if (loginAccount != null && !TextUtils.isEmpty(loginAccount.mobilePhone)) {
                mobilePhone = loginAccount.mobilePhone;
            }
        }
        return mobilePhone;
    }

    public static void saveCompanyName(Context context, String companyName) {
        PrefsCache.putString(context, COMPANY_KEY, companyName);
    }

    /**
     * Same lookup order as getMobilePhone: account entry first, then login entry, otherwise null.
     */
    public static String getUserName(Context context) {
        String userName = null;
        if (PrefsCache.currentAccount == null)
            PrefsCache.currentAccount = getAccount(context);

        if (PrefsCache.currentAccount != null
                && !TextUtils.isEmpty(PrefsCache.currentAccount.userName)) {
            userName = PrefsCache.currentAccount.userName;
        } else {
            if (loginAccount == null) {
                loginAccount = getLoginAccount(context);
            }
            if (loginAccount != null && !TextUtils.isEmpty(loginAccount.userName)) {
                userName = loginAccount.userName;
            }
        }
        return userName;
    }

    public static void saveAccountType(Context context, String accountType) {
        PrefsCache.putString(context, ACCOUNT_TYPE_KEY, accountType);
    }

    public static String getSessionId(Context context) {

        // The memory value wins even if the current account changed since it was set; otherwise
        // the value stored under this account's suffixed key is read.
        if (!TextUtils.isEmpty(sessionId))
            return sessionId;

        return PrefsCache.getString(context, SESSION_KEY);
    }

    public static String getCompanyName(Context context) {
        return PrefsCache.getString(context, COMPANY_KEY);
    }

    public static String getLoginToken(Context context) {
        // The token comes from the account entry, not the login entry.
        Account account = getAccount(context);

        return account == null ? null : account.loginToken;
    }

    /**
     * 从缓存信息中去掉 loginToken。
     */
    public static void removeLoginToken(Context context) {

        // Stores the loaded entry in currentAccount so later key suffixing uses it.
        if (PrefsCache.currentAccount == null)
            PrefsCache.currentAccount = PrefsCache.getEntity(context,
                    ACCOUNT_KEY, Account.class);

        if (PrefsCache.currentAccount == null)
            Logger.e(TAG, "removeLoginToken() failed!");
        else {
            PrefsCache.currentAccount.loginToken = null;
            PrefsCache.putEntity(context, ACCOUNT_KEY, PrefsCache.currentAccount);
        }
    }

    public static String getAccountType(Context context) {
        return PrefsCache.getString(context, ACCOUNT_TYPE_KEY);
    }

    public static Vehicle getVehicle(Context context) {
        return PrefsCache.getEntity(context, VEHICLE_KEY, Vehicle.class);
    }

    public static boolean getQuotaPermission(Context context) {
        // Returns true when nothing has been saved yet.
        return PrefsCache.getBoolean(context, QUOTA_KEY, true);

    }
}
