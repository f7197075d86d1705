/*
 * Persists one FilterListEntity as fastjson text in its own preference file and reads it back.
 * Saving wipes the file first, so only the latest entity is kept.
 */
package com.iss.lec.common.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iss.lec.sdk.entity.subentity.FilterListEntity;
import com.iss.ua.common.util.log.Logger;

public class FilterListCache {
    private static final String FILTER_LIST_KEY = "filter_list";
    private static final String TAG = FilterListCache.class.getSimpleName();
    private FilterListCache() {
    }

    public static FilterListEntity loadFilterList(Context context) {
        Context appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(FILTER_LIST_KEY, Context.MODE_PRIVATE);
        // Null or empty stored text returns null without parsing, and a parse failure is not
        // caught here.
        String json = prefs.getString(FILTER_LIST_KEY, null);
        FilterListEntity returnValue = null;
        if (!TextUtils.isEmpty(json)) {
            returnValue = JSON.parseObject(json, FilterListEntity.class);
        }
        return returnValue;
    }

    public static void saveFilterList(Context context, FilterListEntity filterListEntity) {
        try {
            Context appContext = context.getApplicationContext();
            SharedPreferences prefs = appContext.getSharedPreferences(FILTER_LIST_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // clear removes every key in the file, not only FILTER_LIST_KEY, before the new JSON
            // is put.
            editor.clear();
            editor.putString(FILTER_LIST_KEY, JSON.toJSONString(filterListEntity));
            editor.commit();
        } catch (Exception e) {
            Logger.error(new String[]{TAG, "saveFilterList failed " + e.getMessage()});
        }

    }
}
