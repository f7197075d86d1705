/*
 * Follows the same request flow as BaseNetBizV2, but builds an HttpPostTask or HttpGetTask per
 * call instead of an HttpRequester, with no certificate and no separate timeout code. The
 * overloads fill in defaultParams headers, caching allowed and resultType, then reach
 * executeRequest. Loss of network gives code 20009 and any exception gives code 1. close cancels
 * the task made by the last request.
 */
package com.iss.ua.common.intf.biz;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.util.net.NetworkUtil;
import com.iss.ua.http.BaseHttpTask;
import com.iss.ua.http.HttpGetTask;
import com.iss.ua.http.HttpPostTask;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * @Description 异步访问服务的顶层接口
 */
public abstract class BaseNetBizV4<E extends Entity, Result extends ResultEntityV2<E>>
        implements ResultService<E, Result> {
    private static final String TAG = BaseNetBizV2.class.getSimpleName();
    /**
     * Replaced on each request and kept so that close can cancel the latest task.
     */
    protected BaseHttpTask requestor;

    protected enum RequestType {
        POST, GET
    }

    private ResultEntityV2<E> executeRequest(RequestType type, Context context, E entity,
            String url, HashMap<String, String> headers, boolean notAllowCache, Type resultType) {
        ResultEntityV2<E> result = new ResultEntityV2<E>();

        if (NetworkUtil.isNetworkAvailable(context)) {
            try {
                String json = JSON.toJSONString(entity);

                Logger.debug(new String[]{"request json: >>" + json});

                String response = null;
                if (RequestType.POST == type) {
                    // Only POST gets the JSON body; GET sends just the url and the headers.
                    HttpPostTask task = new HttpPostTask();
                    task.setBody(json);
                    requestor = task;
                } else if (RequestType.GET == type) {
                    requestor = new HttpGetTask();
                }

                // Setup shared by both task kinds runs after the type branch has chosen the task.
                requestor.setUrl(url);
                requestor.setHeaders(headers);

                response = requestor.execute(notAllowCache);

                Logger.debug(new String[]{"response json: >>" + response});
                // The parsed object, carrying its own rcode, replaces the default result object.
                result = JSON.parseObject(response, resultType);
            } catch (Exception ee) {
                Logger.exception(TAG, ee, ee.getMessage());
                // Timeouts fall into this branch too, so every exception maps to code 1.
                result.rcode = 1;
            }
        } else {
            // 无网络
            result.rcode = 20009;
        }
        return result;
    }

    /**
     * Public, unlike the other overloads, so callers outside the subclass can post with the
     * default headers.
     */
    public ResultEntityV2<E> postEntity(Context context, E entity, String uri) {
        return postEntity(context, entity, uri, defaultParams());
    }

    protected ResultEntityV2<E> postEntity(Context context, E entity, String uri,
            HashMap<String, String> headers) {
        return postEntity(context, entity, uri, headers, false);
    }

    protected ResultEntityV2<E> postEntity(Context context, E entity, String uri,
            HashMap<String, String> headers, boolean notAllowCache) {
        return postEntity(context, entity, uri, headers, notAllowCache, resultType());
    }

    protected ResultEntityV2<E> postEntity(Context context, E entity, String uri,
            HashMap<String, String> headers, boolean notAllowCache, Type resultType) {
        return executeRequest(RequestType.POST, context, entity, uri, headers, notAllowCache, resultType);
    }

    protected ResultEntityV2<E> getEntity(Context context, String uri) {
        return getEntity(context, uri, defaultParams());
    }

    protected ResultEntityV2<E> getEntity(Context context, String uri,
            HashMap<String, String> headers) {
        return getEntity(context, uri, headers, false);
    }

    protected ResultEntityV2<E> getEntity(Context context, String uri,
            HashMap<String, String> headers, boolean notAllowCache) {
        return getEntity(context, uri, headers, notAllowCache, resultType());
    }

    protected ResultEntityV2<E> getEntity(Context context, String uri,
            HashMap<String, String> headers, boolean notAllowCache, Type resultType) {
        return executeRequest(RequestType.GET, context, null, uri, headers, notAllowCache, resultType);
    }

    protected abstract Type resultType();

    protected abstract HashMap<String, String> defaultParams();

    /**
     * Lets a subclass supply its own Result instance.
     */
    protected abstract Result createResult();

    @Override
    public void close() {
        try {
            // Cancels only the latest task. If no request has run, requestor is null and the
            // exception is caught and logged.
            requestor.cancel();
        } catch (Exception e) {
            Logger.exception(TAG, e, e.getMessage());
        }
    }

}
