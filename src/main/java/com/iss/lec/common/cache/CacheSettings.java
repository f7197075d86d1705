/*
 * Static helpers over SharedPreferences, plus one value held only in memory. Message count and
 * account name each live in their own preference file named after their key. The location, notify,
 * sound and vibrate switches share the lec_cache file through getBooleanPref and setBooleanPref.
 * getLabelByType maps the six label type constants to string resources, and the client id lives in
 * a static field, so it is lost when the process ends.
 */
package com.iss.lec.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.iss.lec.R;
import com.iss.ua.common.util.log.Logger;

public class CacheSettings {
    /**
     * Used both as the preference file name and as the key inside that file; ACCOUNT_NAME_KEY
     * follows the same pattern.
     */
    public static final String MSG_COUNT_KEY = "msgCount";
    public static final String ACCOUNT_NAME_KEY = "accountName";
    public static final int PACKAGE_INFO_LABEL_TYPE = 1;
    public static final int GOODS_TYPE_LABEL_TYPE = 2;
    public static final int REQUIRE_TYPE_LABEL_TYPE = 3;
    public static final int CAR_TYPE_LABEL_TYPE = 4;
    public static final int CAR_LENGTH_LABEL_TYPE = 5;
    public static final int OTHER_REQUIRE_LABEL_TYPE = 6;
    private static final String CACHE_PREF_NAME = "lec_cache";
    /**
     * These defaults apply when a switch has never been written.
     */
    private static final boolean LOCATION_ENABLED_DEFAULT = true;
    private static final String LOCATION_ENABLE_KEY = "locationEnable";
    private static final String NOTIFY_ENABLE_KEY = "notifyEnable";
    private static final boolean NOTIFY_ENABLED_DEFAULT = true;
    private static final boolean SOUND_ENABLED_DEFAULT = true;
    private static final boolean VIBRATE_ENABLED_DEFAULT = true;
    private static final String SOUND_ENABLE_KEY = "soundEnable";
    private static final String VIBRATE_ENABLE_KEY = "vibrateEnable";
    /**
     * Held only in memory and null until saveGeTuiClientId is called in this process.
     */
    private static String cachedGeTuiClientId;
    /**
     * 3 * 60 * 60 * 1000 is 10,800,000 ms, or three hours; the product fits in an int before it is
     * widened to long.
     */
    private static final long CACHE_EXPIRE_MS = 3 * 60 * 60 * 1000;

    /**
     * Private constructor, since every member is static.
     */
    private CacheSettings() {
    }

    public static long getMsgCount(Context context) {
        // Returns 0 when no count has been stored.
        return context.getSharedPreferences(MSG_COUNT_KEY, Context.MODE_PRIVATE).getLong(MSG_COUNT_KEY, 0);
    }

    public static void setMsgCount(Context context, long count) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MSG_COUNT_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(MSG_COUNT_KEY, count);
        // commit writes synchronously on the calling thread before it returns.
        editor.commit();
    }

    public static String getAccountName(Context context) {
        // Returns an empty string, not null, when no name has been stored.
        return context.getSharedPreferences(ACCOUNT_NAME_KEY, Context.MODE_PRIVATE).getString(ACCOUNT_NAME_KEY, "");
    }

    public static void setAccountName(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ACCOUNT_NAME_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ACCOUNT_NAME_KEY, name);
        editor.commit();
    }

    public static Boolean getBooleanPref(Context context, String key, Boolean defValue) {
        SharedPreferences prefs = context.getSharedPreferences(CACHE_PREF_NAME, Context.MODE_PRIVATE);
        // defValue is unboxed for getBoolean, so passing null throws a NullPointerException; the
        // result is then boxed back into a Boolean.
        return prefs.getBoolean(key, defValue);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(CACHE_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 获取定位开关设定
     */
    public static Boolean getLocationEnable(Context context) {
        // With nothing stored this yields true, the value of LOCATION_ENABLED_DEFAULT.
        return getBooleanPref(context, LOCATION_ENABLE_KEY, LOCATION_ENABLED_DEFAULT);
    }

    /**
     * 设置定位开关
     */
    public static void setLocationEnable(Context context, boolean enable) {
        setBooleanPref(context, LOCATION_ENABLE_KEY, enable);
    }

    /**
     * 根据类型获取标签文本
     *
     * @param type    类型
     * @return 标签文本
     */
    public static String getLabelByType(Context context, int type) {
        String label = "";
        // For example, type 4 returns the str_order_car_type string, and any value outside 1 to 6
        // returns an empty string.
        switch (type) {
            case PACKAGE_INFO_LABEL_TYPE:
                label = context.getString(R.string.package_info);
                break;
            case GOODS_TYPE_LABEL_TYPE:
                label = context.getString(R.string.goods_type);
                break;
            case REQUIRE_TYPE_LABEL_TYPE:
                label = context.getString(R.string.str_order_label_require_type_2);
                break;
            case CAR_TYPE_LABEL_TYPE:
                label = context.getString(R.string.str_order_car_type);
                break;
            case CAR_LENGTH_LABEL_TYPE:
                label = context.getString(R.string.str_order_car_length);
                break;
            case OTHER_REQUIRE_LABEL_TYPE:
                label = context.getString(R.string.str_order_label_other_require);
                break;
            default:
                label = "";
                break;
        }
        return label;
    }

    public static void saveGeTuiClientId(String clientId) {
        Logger.info("saveCachGeTuiClientId: " + clientId, new String[0]);
        CacheSettings.cachedGeTuiClientId = clientId;
    }

    /**
     * 获取缓存的个推ClientId
     */
    public static String getGeTuiClientId() {
        return cachedGeTuiClientId;
    }

    public static Boolean getNotifyEnable(Context context) {
        // When unset this yields true, from NOTIFY_ENABLED_DEFAULT.
        return getBooleanPref(context, NOTIFY_ENABLE_KEY, NOTIFY_ENABLED_DEFAULT);
    }

    public static void setNotifyEnable(Context context, boolean enable) {
        setBooleanPref(context, NOTIFY_ENABLE_KEY, enable);
    }

    public static void setSoundEnable(Context context, boolean enable) {
        // Stored in lec_cache under soundEnable; setVibrateEnable below does the same under
        // vibrateEnable.
        setBooleanPref(context, SOUND_ENABLE_KEY, enable);
    }

    public static void setVibrateEnable(Context context, boolean enable) {
        setBooleanPref(context, VIBRATE_ENABLE_KEY, enable);
    }

}
