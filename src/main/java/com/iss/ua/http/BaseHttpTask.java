/*
 * Base for one-shot HTTP calls over OkHttp. A subclass builds the request in createRequest from
 * the url, tag, requestId and headers fields set here. execute then builds a new OkHttpClient with
 * the configured timeouts and optional SSL settings, runs the call synchronously and returns the
 * body as text. The Call and Response of the latest execute are kept so cancel and
 * getResponseHeaders can reach them. Setters must be called before execute to take effect.
 */
package com.iss.ua.http;

import com.zhy.http.okhttp.request.OkHttpRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 基HTTP任务
 */
public abstract class BaseHttpTask {
    protected String url;
    protected Object tag;
    protected int requestId;
    protected Map<String, String> headers;
    SslUtils.SslConfig sslConfig;
    /**
     * Both default to 10 000 ms and are applied to the new client built on each execute.
     */
    private long readTimeoutMs = 10 * 1000;
    private long connectTimeoutMs = 10 * 1000;
    private Call call;

    private Response response;

    protected BaseHttpTask() {
        // The tag defaults to this object's toString text, and every task takes the next id from
        // the shared counter.
        setTag(toString());
        requestId = nextId();
    }

    private void setTag(Object tag) {
        this.tag = tag;
    }

    static int requestCounter = 0;

    /**
     * The counter is static and shared by all tasks. The first id is 1. Once the counter reaches
     * Integer.MAX_VALUE - 100000 it is reset and 0 is returned, so counting starts again from 1.
     */
    static int nextId() {
        requestCounter++;
        if (requestCounter >= Integer.MAX_VALUE - 100000) {
            requestCounter = 0;
        }
        return requestCounter;
    }

    protected abstract OkHttpRequest createRequest();

    /**
     * notAllowCache is not used here; the subclasses use it for caching. A cancelled call or a
     * status outside 200–299 closes the body and throws IOException. On success the whole body is
     * read as a string, which also closes it.
     */
    public String execute(boolean notAllowCache) throws IOException {
        RequestCall requestCall = createRequest().build();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS);
        builder.connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS);

        if (sslConfig != null) {
            // 如果配置了SslSocketFactory
            builder.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);
        }

        OkHttpClient client = builder.build();

        // The OkHttp Request is taken from the wrapper built above and run on the client
        // configured here.
        Request request = requestCall.getOkHttpRequest().generateRequest(null);
        call = client.newCall(request);

        // This call blocks, so it runs on the caller's thread.
        response = call.execute();
        if (call.isCanceled()) {
            response.body().close();
            throw new IOException("请求被取消");
        } else if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("request failed , reponse's code is : " + response.code());
        }
        return response.body().string();
    }

    /**
     * 设置一次读超时时间.
     * 设置为0则永不超时
     *
     * @param readTimeoutMs
     */
    public void setReadTimeoutMs(long readTimeoutMs) {
        this.readTimeoutMs = readTimeoutMs;
    }

    /**
     * 如果后台是以HTTPS形式请求的，那么需要你在每次请求的时候设置sslSocket
     *
     * @param sslSocketFactory
     * @param trustManager
     */
    public void setSslConfig(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        this.sslConfig = new SslUtils.SslConfig(sslSocketFactory, trustManager);
    }

    /**
     * 设置连接超时时间
     *
     * @param connectTimeoutMs
     */
    public void setConnectTimeoutMs(long connectTimeoutMs) {
        this.connectTimeoutMs = connectTimeoutMs;
    }

    /**
     * 添加请求头
     *
     * @param name
     * @param value
     */
    public void addHeader(String name, String value) {
        // The map is created lazily and keeps insertion order; a repeated name replaces the
        // earlier value.
        if (headers == null)
            headers = new LinkedHashMap<>();
        headers.put(name, value);
    }

    /**
     * @param headers 添加请求头
     */
    public void setHeaders(Map<String, String> headers) {
        // This replaces any headers added earlier. The given map is stored as is, so later
        // addHeader calls write into it.
        this.headers = headers;
    }

    /**
     * Returns null before any execute, after a failed status, or when execute threw before getting
     * a response.
     */
    public Headers getResponseHeaders() {
        if (response != null && response.isSuccessful()) {
            return response.headers();
        }
        return null;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Has no effect before execute has created the call. Cancelling an active call makes execute
     * end with an IOException.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

}
