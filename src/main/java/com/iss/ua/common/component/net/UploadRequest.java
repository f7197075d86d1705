/*
 * Builds a multipart upload with chained setters and sends it asynchronously through the OkHttp
 * utility request classes. execute wraps the collected url, params, headers, files and timeouts
 * into a PostFormRequest inside a CustomRequestCall. It keeps that call so cancel can stop it.
 */
package com.iss.ua.common.component.net;

import com.zhy.http.okhttp.request.PostFormRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文件上传：headers、超时、文件与表单参数组成一个 multipart 请求，execute 异步发送
 */
public class UploadRequest {
    private String url;
    private Map<String, String> headers;
    private Map<String, String> params;
    /**
     * Files accumulate across calls and are never cleared. A second execute sends every file added
     * so far, in the order added.
     */
    private final List<PostFormRequest.FileInput> files = new ArrayList<PostFormRequest.FileInput>();
    /**
     * Stay 0 unless set; the value is passed unchanged to the call.
     */
    private long connTimeOut;
    private long readTimeOut;
    private CustomRequestCall call;

    public UploadRequest headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public UploadRequest connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public UploadRequest readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    /**
     * @param name     表单字段名
     * @param fileName 上传的文件名
     */
    public UploadRequest addFile(String name, String fileName, File file) {
        files.add(new PostFormRequest.FileInput(name, fileName, file));
        return this;
    }

    public UploadRequest url(String url) {
        this.url = url;
        return this;
    }

    public UploadRequest params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public void execute(BaseCallback callback) {
        // This instance is passed to the request together with the id 0. A new call replaces the
        // previous one, so cancel only reaches the latest execute.
        call = new CustomRequestCall(new PostFormRequest(url, this, params, headers, files, 0));
        call.setConnectTimeout(connTimeOut).setReadTimeout(readTimeOut);
        // The BaseCallback supplies the callback object that the underlying call expects.
        call.execute(callback.getCallback());
    }

    public void cancel() {
        // Before the first execute there is no call, and cancel does nothing.
        if (call != null) {
            call.cancel();
        }
    }
}
