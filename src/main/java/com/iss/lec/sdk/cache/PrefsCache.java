/*
 * Reads and writes strings, JSON entities, booleans and integers in one SharedPreferences file.
 * String and entity keys other than the login and account keys get the current account's id
 * appended. This keeps each account's values apart. currentAccount is loaded on demand through
 * AccountCache when one of those keys is first used. Boolean and integer methods open the file
 * directly and never add the suffix.
 */
package com.iss.lec.sdk.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.util.log.Logger;

/**
 * 以 Shared Preferences 方式缓存信息。
 *
 */
public class PrefsCache {
    private static final String TAG = "SPUtils";
    private static final String CACHE_NAME = "driver_cache";
    /**
     * Equal to Version.VERSION, so resolveName always takes its first case.
     */
    private static final int CACHE_VERSION = Version.VERSION;

    /**
     * Set by AccountCache and by the lookups here; its id is the suffix added to per-account keys.
     */
    public static Account currentAccount = null;

    /*
     * 获得指定键值对应的 Entity 类型对象。
     */
    public static <T extends Entity> T getEntity(Context context, String key, Class clazz) {

        // A missing or empty value gives null. Otherwise fastjson parses it into clazz, and the
        // unchecked cast means a caller expecting a different T fails with ClassCastException
        // where it uses the result.
        String valueString = getString(context, key);

        if (!TextUtils.isEmpty(valueString))
            return (T) JSON.parseObject(valueString, clazz);

        return null;
    }

    /*
     * 获得指定键值对应的 Boolean 类型对象。
     */
    public static Boolean getBoolean(Context context, String key, Boolean defaultValue) {

        // The key is used as given, and a null defaultValue throws NullPointerException when it is
        // unboxed.
        SharedPreferences sharedPreferences = context.getSharedPreferences(CACHE_NAME,
                Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 获得指定键值对应的 Integer 类型对象。
     */
    public static Integer getInteger(Context context, String key, Integer defualtValue) {
        // Same rules as getBoolean: no account suffix, and a null default fails on unboxing.
        SharedPreferences preferences = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, defualtValue);
    }

    /*
     * 获得指定键值对应的字符串类型对象。
     */
    public static String getString(Context context, String key) {
        String valueString = null;

        try {
            // The key only serves as a file name here, and resolveName maps it to CACHE_NAME.
            SharedPreferences preferences = getPreferences(context, key,
                    null);

            // 登录信息和账号信息以外的键按当前账号 id 区分
            if (!AccountCache.LOGIN_KEY.equals(key) &&
                    !AccountCache.ACCOUNT_KEY.equals(key)) {
                // Excluding the account key also prevents endless recursion, since getAccount
                // reads the account key through this method.
                if (currentAccount == null)
                    currentAccount = AccountCache.getAccount(context);

                // Example: "JSession_id" with account id 7 becomes "JSession_id7"; with no account
                // the bare key is used.
                if (currentAccount != null)
                    key += currentAccount.id;
            }

            valueString = preferences.getString(key, null);
        } catch (Exception e) {
            // Any failure is logged and null is returned.
            Logger.e(TAG, "读取 " + key + " 信息失败", e.getMessage());
        }

        return valueString;
    }

    /**
     * 根据缓存版本返回缓存信息使用的名字。
     *
     * @param baseName 给定的名字（这个名字将作为默认处理）
     */
    private static String resolveName(String baseName) {
        String name = null;

        // Every name resolves to CACHE_NAME; baseName is returned only if CACHE_VERSION stops
        // matching.
        switch (CACHE_VERSION) {
            case Version.VERSION:
                name = CACHE_NAME;
                break;
            default:
                name = baseName;
                break;
        }

        return name;
    }

    /**
     * 以键值对方式缓存信息。
     */
    public static void putEntity(Context context, String key, Entity entity) {

        // The entity is serialised to JSON and stored under the same suffix rules as putString.
        putString(context, key, JSON.toJSONString(entity));
    }

    /**
     * 以键值对方式缓存信息。
     */
    public static void putInteger(Context context, String key, Integer value) {
        SharedPreferences preferences = context.getSharedPreferences(CACHE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // commit writes synchronously; the key is not suffixed.
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {

        SharedPreferences.Editor prefsEditor = null;

        try {
            // 登录信息和账号信息以外的键按当前账号 id 区分
            if (!AccountCache.LOGIN_KEY.equals(key)
                    && !AccountCache.ACCOUNT_KEY.equals(key)) {
                if (currentAccount == null)
                    currentAccount = AccountCache.getAccount(context);

                if (currentAccount != null)
                    key += currentAccount.id;
            }

            // The suffixed key is passed as the file name, yet it still resolves to CACHE_NAME.
            prefsEditor = getPreferences(context,
                    key, null).edit();

            // Empty or null values delete the entry instead of storing an empty string.
            if (TextUtils.isEmpty(value))
                prefsEditor.remove(key);
            else
                prefsEditor.putString(key, value);

            // Writes synchronously; its boolean result is not checked.
            prefsEditor.commit();

            Logger.info(TAG, "缓存 " + key + " 信息成功");
        } catch (Exception e) {
            Logger.e(TAG, "缓存 " + key + " 信息失败", e.getMessage());
        }
    }

    /**
     * 以键值对方式缓存信息。
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(CACHE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(key, value);

        editor.commit();
    }

    /**
     * 获得指定的 SharedPreferences 对象。
     *
     * @param fileName 用于解析文件名的名字（为空且指定了 clazz 时使用 clazz 的类名）。
     */
    public static SharedPreferences getPreferences(Context context,
                                                   String fileName, Class clazz) {

        // The application context is used so a short-lived caller context is not held by the
        // preferences.
        Context sysContext = context.getApplicationContext();

        // Uses the class name only when fileName is empty; both paths pass through resolveName.
        if (TextUtils.isEmpty(fileName) && clazz != null)
            fileName = resolveName(clazz.getSimpleName());
        else
            fileName = resolveName(fileName);

        return sysContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private static class Version {

        /**
         * Compared against CACHE_VERSION in resolveName to pick the file name.
         */
        private static final int VERSION = 1;
    }
}
