/*
 * Shared base for the app's network business classes. It turns exceptions into error
 * ResultEntityV2 objects whose rcode separates socket failures from all others. It also supplies,
 * through defaultParams, a parameter map carrying the session cookie, content type, app version
 * and app type.
 */
package com.iss.lec.sdk.biz;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.sdk.cache.AccountCache;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.biz.BaseNetBizV2;
import com.iss.ua.common.util.app.AppInfoUtil;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

/**
 * 基类业务逻辑
 */

public abstract class BaseBiz<E extends Entity, Result extends ResultEntityV2<E>> extends BaseNetBizV2<E, Result> {

    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_APP_TYPE = "appType";

    /**
     * Static, so one value is shared by every subclass and instance. It is filled on the first
     * defaultParams call that finds it empty.
     */
    private static String cachedAppVersion;

    protected BaseBiz(Context context) {
        super(context);
    }

    /**
     * Static form for callers whose entity type differs from the class's E; otherwise the same as
     * the instance method below.
     */
    protected static <T extends Entity> ResultEntityV2<T> toErrorResult(Exception exception, T entity) {
        ResultEntityV2<T> result = new ResultEntityV2<>();

        // 网络异常与其他异常使用不同的错误码
        if (exception instanceof ConnectException || exception instanceof SocketTimeoutException || exception instanceof SocketException) {
            result.rcode = 20009;
        } else {
            result.rcode = 40001;
        }
        // The exception must be non-null; resultMsg is null when the exception carries no message.
        result.resultMsg = exception.getMessage();

        return result;
    }

    /**
     * Same mapping as the static version, typed to this class's entity E.
     */
    protected ResultEntityV2<E> toErrorResult(Exception exception) {
        ResultEntityV2<E> result = new ResultEntityV2<>();

        if (exception instanceof ConnectException || exception instanceof SocketTimeoutException || exception instanceof SocketException) {
            result.rcode = 20009;
        } else {
            result.rcode = 40001;
        }
        result.resultMsg = exception.getMessage();

        return result;
    }

    @Override
    protected HashMap<String, String> defaultParams() {
        // A new map on every call, so changes made by a caller do not leak into later requests.
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("Content-Type", "application/json;charset=utf-8");
        params.put("Cookie", "JSESSIONID=" + AccountCache.getSessionId(this.context));

        // Looked up only while the cache is null or empty; an empty version name is looked up
        // again on the next call.
        if (TextUtils.isEmpty(cachedAppVersion)) {
            cachedAppVersion = AppInfoUtil.getVersionName(context);
        }
        params.put(KEY_APP_VERSION, cachedAppVersion);
        params.put(KEY_APP_TYPE, "APP_01");

        return params;
    }
}
