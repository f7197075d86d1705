/*
 * Adapts the okhttputils Callback to a smaller set of hooks. Subclasses implement parseResponse,
 * onSuccess and onFailure, and may override onProgress. An inner Callback forwards each library
 * event to the matching hook and drops the request id and the total size. getCallback hands that
 * adapter to the request layer.
 */
package com.iss.ua.common.component.net;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Purpose 网络请求回调统一封装
 */

public abstract class BaseCallback<T> {
    private Callback<T> callback = new Callback<T>() {
        @Override
        public void inProgress(float progress, long total, int id) {
            onProgress(progress);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            onFailure(call, e);
        }

        @Override
        public void onResponse(T response, int id) {
            onSuccess(response);
        }

        @Override
        public T parseNetworkResponse(Response response, int id) throws IOException {
            return parseResponse(response);
        }
    };

    /**
     * 解析Response
     *
     * @param response
     * @return
     */
    public abstract T parseResponse(Response response) throws IOException;

    /**
     * The same adapter instance is returned on every call.
     */
    protected Callback<T> getCallback() {
        return this.callback;
    }

    /**
     * Does nothing by default; it receives only the progress fraction.
     */
    public void onProgress(float progress) {
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(Call call, Exception e);
}
