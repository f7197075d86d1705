/*
 * Extends RequestCall so that each request can carry its own read, write and connect timeouts. The
 * timeout setters, including the library's readTimeOut, writeTimeOut and connTimeOut overrides,
 * only store values. buildCall turns them into a Call, and both execute variants build first, so
 * getCall and getRequest return null until a build has happened.
 */
package com.iss.ua.common.component.net;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.OkHttpRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每次请求自定义超时时间，https配置沿用OkHttpUtils全局客户端的设置。
 */
public class CustomRequestCall extends RequestCall {
    public OkHttpClient client;
    private Call call;
    private OkHttpRequest okHttpRequest;

    private Request request;
    private long readTimeout;
    private long writeTimeout;
    private long connectTimeout;

    public CustomRequestCall(OkHttpRequest request) {
        super(request);
        this.okHttpRequest = request;
    }

    private Request buildRequest(Callback callback) {
        return okHttpRequest.generateRequest(callback);
    }

    public CustomRequestCall setReadTimeout(long value) {
        readTimeout = value;
        return this;
    }

    public CustomRequestCall setWriteTimeout(long value) {
        writeTimeout = value;
        return this;
    }

    @Override
    public Call buildCall(Callback callback) {
        this.request = buildRequest(callback);

        // With no positive timeout, the shared global client is used unchanged.
        if (readTimeout <= 0 && writeTimeout <= 0 && connectTimeout <= 0) {
            //默认超时仍然使用okHttp内置配置
            this.call = OkHttpUtils.getInstance().getOkHttpClient().newCall(this.request);
        } else {
            // Any unset timeout falls back to 10000 ms; for example, calling only
            // setReadTimeout(3000) gives read 3000, write 10000 and connect 10000. The chosen
            // values are written back into the fields.
            this.readTimeout = readTimeout > 0 ? readTimeout : 10000;
            this.writeTimeout = writeTimeout > 0 ? writeTimeout : 10000;
            this.connectTimeout = connectTimeout > 0 ? connectTimeout : 10000;


            // newBuilder copies the global client's settings, including its HTTPS configuration,
            // before the timeouts are overridden.
            this.client = OkHttpUtils.getInstance().getOkHttpClient()
                    .newBuilder()
                    .readTimeout(this.readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(this.writeTimeout, TimeUnit.MILLISECONDS)
                    .connectTimeout(this.connectTimeout, TimeUnit.MILLISECONDS)
                    .build();

            this.call = this.client.newCall(this.request);
        }

        return this.call;
    }

    public CustomRequestCall setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    @Override
    public void cancel() {
        // No Call exists before buildCall runs, so cancel does nothing then.
        if (this.call != null)
            this.call.cancel();
    }

    @Override
    public RequestCall connTimeOut(long connTimeout) {
        return setConnectTimeout(connTimeout);
    }

    @Override
    public Response execute() throws IOException {
        // Synchronous path: builds without a callback and blocks on the network call.
        this.buildCall(null);
        return this.call.execute();
    }

    @Override
    public void execute(Callback callback) {
        this.buildCall(callback);

        if (callback != null) {
            // onBefore receives the built Request before OkHttpUtils runs the call through the
            // callback.
            callback.onBefore(this.request, getOkHttpRequest().getId());
        }

        OkHttpUtils.getInstance().execute(this, callback);
    }

    @Override
    public Call getCall() {
        return this.call;
    }

    @Override
    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public RequestCall readTimeOut(long readTimeOut) {
        return setReadTimeout(readTimeOut);
    }

    @Override
    public RequestCall writeTimeOut(long writeTimeOut) {
        return setWriteTimeout(writeTimeOut);
    }
}
