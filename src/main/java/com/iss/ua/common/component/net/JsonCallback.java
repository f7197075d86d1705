/*
 * Parses the whole response body as JSON into the class given at construction, using fastjson.
 */
package com.iss.ua.common.component.net;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import okhttp3.Response;

public abstract class JsonCallback<T> extends BaseCallback<T> {
    private final Class<T> type;

    public JsonCallback(Class<T> type) {
        this.type = type;
    }

    @Override
    public T parseResponse(Response response) throws IOException {
        // string() reads the entire body into memory.
        String jsonString = response.body().string();
        return JSON.parseObject(jsonString, this.type);
    }
}
