/*
 * Keeps one shared in-memory cache of response strings, keyed by URL plus request body, for URLs
 * given a lifetime in milliseconds at init. saveCache stores a response stamped with the request's
 * end time. getCache returns it while its age is within the lifetime and drops it once it is
 * older. Until init runs, the lifetime map is empty, so nothing is stored.
 */
package com.iss.ua.http.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 接口响应缓存，按 url + 请求体区分。只有 init 时给了有效期的 url 才缓存，过期后不再返回。
 */
public class HttpCacheManager {
    private static final HttpCacheManager INSTANCE = new HttpCacheManager();

    /**
     * url → 有效期（毫秒）
     */
    private Map<String, Long> expiryByUrl = new HashMap<String, Long>();
    /**
     * Keyed by key(url, body); a later save under the same key replaces the earlier entry.
     */
    private final Map<String, Entry> entries = new ConcurrentHashMap<String, Entry>();

    private static class Entry {
        final String result;
        final long savedAt;

        Entry(String result, long savedAt) {
            this.result = result;
            this.savedAt = savedAt;
        }
    }

    public static HttpCacheManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, HashMap<String, Long> expiryByUrl) {
        // The caller's map is copied, so its later changes have no effect here; clearing the
        // entries drops responses saved under the old lifetimes.
        this.expiryByUrl = new HashMap<String, Long>(expiryByUrl);
        entries.clear();
    }

    /**
     * 未过期的缓存响应，没有时为 null
     */
    public String getCache(String url, String body) {
        Long expiry = expiryByUrl.get(url);
        Entry entry = entries.get(key(url, body));
        if (expiry == null || entry == null) {
            return null;
        }
        // An age equal to the lifetime still counts as fresh: with a lifetime of 60000 and savedAt
        // 1000, the entry is served up to time 61000 and removed after that.
        if (System.currentTimeMillis() - entry.savedAt > expiry) {
            entries.remove(key(url, body));
            return null;
        }
        return entry.result;
    }

    /**
     * 保存一次请求的响应；start/end 为请求开始、结束时间，有效期从响应到达时算起
     */
    public void saveCache(String url, String body, long start, String result, long end) {
        // Null results and URLs without a lifetime are not stored.
        if (expiryByUrl.containsKey(url) && result != null) {
            entries.put(key(url, body), new Entry(result, end));
        }
    }

    private static String key(String url, String body) {
        // The newline separates the URL from the body; a null body becomes the text "null" in the
        // key.
        return url + "\n" + body;
    }
}
