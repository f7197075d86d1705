/*
 * Keeps unsent crash reports as a single JSON array string in private SharedPreferences. save
 * reads the stored list, appends one entry and writes everything back. loadAll returns the entries
 * in the order they were saved, and clear drops them all.
 */
package com.iss.ua.common.component.crash;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 未上传的崩溃日志，以 JSON 数组存于 SharedPreferences
 */
class CrashLogStore {
    private static final String PREFS_NAME = "ua_crash_logs";
    private static final String KEY_LOGS = "logs";

    /**
     * 同步写入：崩溃时进程随后就会结束
     */
    synchronized void save(CrashInfo info, Context context) {
        // This is a read-modify-write. It is synchronized on this instance, so it cannot
        // interleave with another save or a clear on the same instance.
        List<CrashInfo> logs = load(context);
        logs.add(info);
        // commit() writes synchronously. A duplicate CrashInfo is appended again, not merged.
        prefs(context).edit().putString(KEY_LOGS, JSON.toJSONString(logs)).commit();
    }

    boolean hasLogs(Context context) {
        return !load(context).isEmpty();
    }

    CrashInfo[] loadAll(Context context) {
        List<CrashInfo> logs = load(context);
        return logs.toArray(new CrashInfo[logs.size()]);
    }

    synchronized void clear(Context context) {
        prefs(context).edit().remove(KEY_LOGS).commit();
    }

    private List<CrashInfo> load(Context context) {
        String json = prefs(context).getString(KEY_LOGS, null);
        // Without a stored string this returns an empty list. The parsed result is copied into a
        // new ArrayList so that save can always append to it.
        return json == null ? new ArrayList<CrashInfo>() : new ArrayList<CrashInfo>(JSON.parseArray(json, CrashInfo.class));
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
