/*
 * Turns entities into JSON HTTP requests and parses the replies into ResultEntityV2 objects. Each
 * postEntity and getEntity overload fills in defaults (defaultParams headers, caching allowed,
 * resultType) and ends in executeRequest. executeRequest creates a new HttpRequester, sends a POST
 * or GET, and maps failures to result codes instead of throwing. The certificate is read from
 * application manifest metadata into a static field shared by all instances, and close releases
 * the requester made by the latest request.
 */
package com.iss.ua.common.intf.biz;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.util.net.NetworkUtil;
import com.iss.ua.http.HttpRequester;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * @Description 异步访问服务的顶层接口
 */
public abstract class BaseNetBizV2<E extends Entity, Result extends ResultEntityV2<E>>
    implements ResultService<E, Result> {
    protected Context context;
    private static final String TAG = BaseNetBizV2.class.getSimpleName();
    /**
     * Replaced on each executeRequest call, so close only affects the most recent request. It is
     * null until a request has run.
     */
    protected HttpRequester consumingTask;

    /**
     * Manifest meta-data key whose string value becomes the certificate handed to each
     * HttpRequester.
     */
    private static final String HTTPS_CER_KEY = "DRIVER_HTTPS_CER";
    // 所有接口ca证书

    protected static String certificate;

    /**
     * @param context 上下文
     */
    protected BaseNetBizV2(Context context) {
        this.context = context;
        // Metadata is read only while the static value is empty. If the key is absent, getString
        // leaves it null and every later constructor repeats the lookup.
        if (TextUtils.isEmpty(certificate)) {
            try {
                Context actx = context.getApplicationContext();
                ApplicationInfo appInfo = actx.getPackageManager().getApplicationInfo(
                    actx.getPackageName(), PackageManager.GET_META_DATA);
                if (null != appInfo.metaData) {
                    certificate = appInfo.metaData.getString(HTTPS_CER_KEY);
                    Logger.info("BaseNetBizV2 init :" + certificate);
                }
            } catch (Exception e) {
                Logger.error("BaseNetBizV2 init :" + e.getMessage());
            }
        }
    }

    protected enum RequestType {
        POST, GET
    }

    @Override
    public void close() {
        try {
            // If no request has been made yet, consumingTask is null. The resulting exception is
            // caught and logged.
            consumingTask.releaseResources();
        } catch (Exception e) {
            Logger.exception(TAG, e, e.getMessage());
        }
    }

    /**
     * Result codes are 20009 when no network is reported, 20010 on connect timeout, and 1 on other
     * exceptions or when parsing yields null. Otherwise the parsed object is returned as is, with
     * its own rcode.
     */
    private ResultEntityV2<E> executeRequest(RequestType type, Context context, E entity,
        String url, HashMap<String, String> headers, boolean notAllowCache, Type resultType) {
        consumingTask = new HttpRequester(context, certificate);
        ResultEntityV2<E> result = new ResultEntityV2<E>();

        if (NetworkUtil.isNetworkAvailable(context)) {
            try {
                // For GET the entity is null; it is still serialized for the request log, but only
                // POST sends the JSON as a body.
                String json = JSON.toJSONString(entity);

                Logger.debug(new String[] { "request json: >>" + json });

                String response = null;
                if (RequestType.POST == type) {
                    response = consumingTask.post(url, json, headers, notAllowCache);
                } else if (RequestType.GET == type) {
                    response = consumingTask.get(url, headers, notAllowCache);
                }
                Logger.debug(new String[] { "response json: >>" + response });
                // resultType carries the full generic type, so fastjson can build the nested
                // entity of type E rather than a raw map.
                ResultEntityV2<E> parsed = JSON.parseObject(response, resultType);
                if (parsed == null) {
                    result.rcode = 1;
                } else {
                    result = parsed;
                }
            } catch (ConnectTimeoutException ee) {
                Logger.exception(TAG, ee, ee.getMessage());
                // 连接超时
                result.rcode = 20010;
            } catch (Exception ee) {
                Logger.exception(TAG, ee, ee.getMessage());
                result.rcode = 1;
            }
        } else {
            // 无网络
            result.rcode = 20009;
        }
        return result;
    }

    protected ResultEntityV2<E> postEntity(Context context, E entity, String uri) {
        // Example chain: postEntity(ctx, e, uri) uses defaultParams() headers, notAllowCache false
        // and resultType(), then calls executeRequest with POST.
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

    /**
     * Same as the header-taking overload, but with headers from defaultParams().
     */
    protected ResultEntityV2<E> postEntity(Context context, E entity, String uri, boolean notAllowCache) {
        return postEntity(context, entity, uri, defaultParams(), notAllowCache);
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
        // GET passes a null entity, so any parameters have to travel in the uri or the headers.
        return executeRequest(RequestType.GET, context, null, uri, headers, notAllowCache, resultType);
    }

    /**
     * Gives the generic type that replies are parsed into, for every overload not given one
     * explicitly.
     */
    protected abstract Type resultType();

    /**
     * Supplies the headers for every overload called without explicit headers.
     */
    protected abstract HashMap<String, String> defaultParams();
}
