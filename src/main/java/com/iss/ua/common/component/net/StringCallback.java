/*
 * Delivers the response body as a String; parseResponse delegates to parseBody, which subclasses
 * can override.
 */
package com.iss.ua.common.component.net;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends BaseCallback<String> {
    public String parseBody(Response response) throws IOException {
        // string() reads the whole body into memory.
        return response.body().string();
    }

    @Override
    public String parseResponse(Response response) throws IOException {
        return parseBody(response);
    }
}
