/*
 * POST variant of the base task. createRequest picks the body form: a non-empty text body wins,
 * then raw bytes, then form params. Text and bytes go through JsonRequest with the optional media
 * type. execute returns debugger mock data if there is any, then a cache entry keyed by the url
 * and cacheKey, and otherwise runs the request and stores the result.
 */
package com.iss.ua.http;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.iss.ua.common.component.netintfdebug.NetIntfDebugger;
import com.iss.ua.http.cache.HttpCacheManager;
import com.zhy.http.okhttp.request.OkHttpRequest;
import com.zhy.http.okhttp.request.PostFormRequest;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;

public class HttpPostTask extends BaseHttpTask {
    static final String TAG = "MMHttpPostRequest";
    private String body;

    private byte[] bodyBytes;

    private Map<String, String> params;
    private String mediaType;

    @Override
    protected OkHttpRequest createRequest() {
        OkHttpRequest request;
        // Params are passed along in every branch. For example, an empty body with bodyBytes set
        // sends the bytes.
        if (TextUtils.isEmpty(body)) {
            if (bodyBytes != null) {
                // 以byte[]格式上传
                MediaType mediaTypeObj = mediaType != null ? MediaType.parse(mediaType) : null;
                request = new JsonRequest(url, tag, params, headers, bodyBytes, mediaTypeObj, requestId);
            } else {
                // 根据params来请求
                request = new PostFormRequest(url, tag, params, headers, null, requestId);
            }

        } else {
            // 以请求体方式来上传（文本方式）
            MediaType mediaTypeObj = mediaType != null ? MediaType.parse(mediaType) : null;
            request = new JsonRequest(url, tag, params, headers, body, mediaTypeObj, requestId);
        }
        return request;
    }

    @Override
    public String execute(boolean notAllowCache) throws IOException {

        String result;

        // 调试模式下，调用我们自己定义好的模拟数据
        if (NetIntfDebugger.isEnabled() && NetIntfDebugger.hasMockData(url)) {
            result = NetIntfDebugger.getPostMockData(url, body);
            return result;
        }

        // 在请求前在控制台打印请求路由全路径
        Log.d(TAG, "post request url=" + url + ";" +
                " body=" + body);

        // The lookup key is url plus the text body, or params and bodyBytes when there is no text body.
        String cacheKey = cacheKey();
        if (!notAllowCache) {
            // 如果支持缓存
            result = HttpCacheManager.getInstance().getCache(url, cacheKey);
            if (result != null) {
                Log.d(TAG, "post response url=" + url + "; 采用缓存数据， body=" + result);
                return result;
            }
        }

        long startTime = System.currentTimeMillis();
        result = super.execute(notAllowCache);
        // 保存本次请求与响应的缓存数据
        HttpCacheManager.getInstance().saveCache(url, cacheKey, startTime, result, System.currentTimeMillis());

        return result;
    }

    private String cacheKey() {
        // With a text body the key is the body. With no body, bytes or params the key is the body
        // itself (null or empty). Otherwise the key is the params' toString, a bar, then Base64 of
        // the bytes without line breaks. For example, params {a=1} and bytes [1,2] give
        // "{a=1}|AQI=", and null params with bytes give "null|…".
        if (!TextUtils.isEmpty(body) || (bodyBytes == null && params == null)) {
            return body;
        }
        String bytesKey = bodyBytes != null ? Base64.encodeToString(bodyBytes, Base64.NO_WRAP) : "";
        return String.valueOf(params) + "|" + bytesKey;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * The map is created lazily and keeps insertion order; a repeated key replaces the earlier
     * value.
     */
    public void addParam(String key, String value) {
        if (params == null)
            params = new LinkedHashMap<>();
        params.put(key, value);
    }

    /**
     * This replaces the stored map; later addParam calls write into the map given here.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setBodyBytes(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
