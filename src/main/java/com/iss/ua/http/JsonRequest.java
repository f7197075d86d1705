/*
 * OkHttp request wrapper that POSTs either a byte array or a text string as the whole body. It
 * uses the caller's media type, or application/json with UTF-8 when none is given. Each
 * constructor fills one of bytes or content and rejects null. buildRequestBody then sends the
 * bytes if set and the text otherwise. HttpPostTask uses it for its text and byte cases.
 */
package com.iss.ua.http;

import com.zhy.http.okhttp.request.OkHttpRequest;
import com.zhy.http.okhttp.utils.Exceptions;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

class JsonRequest extends OkHttpRequest
{
    /**
     * The default media type, used whenever a constructor receives a null media type.
     */
    private static MediaType MEDIA_TYPE = MediaType.parse("application/json;charset=utf-8");
    private byte[] bytes;

    /**
     * 以文本形式上传
     */
    private String content;
    /**
     * 内容类型
     */
    private MediaType mediaType;

    /**
     * 以字节数据形式上传
     *
     * @param url
     * @param tag
     * @param params
     * @param headers
     * @param bytes     字节内容
     * @param mediaType 内容类型
     * @param id        请求ID
     */
    public JsonRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, byte[] bytes, MediaType mediaType, int id)
    {
        super(url, tag, params, headers, id);
        this.bytes = bytes;
        this.mediaType = mediaType;
        // Null bytes are rejected through Exceptions.illegalArgument; the superclass constructor
        // has already run by then.
        if (this.bytes == null)
        {
            Exceptions.illegalArgument("the content can not be null !");
        }
        if (this.mediaType == null)
        {
            this.mediaType = MEDIA_TYPE;
        }
    }

    /**
     * 以文本形式上传
     *
     * @param url
     * @param tag
     * @param params
     * @param headers
     * @param content   传输文本
     * @param mediaType 内容类型
     * @param id        请求ID
     */
    public JsonRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, String content, MediaType mediaType, int id)
    {
        super(url, tag, params, headers, id);
        this.content = content;
        this.mediaType = mediaType;
        // An empty string passes this check and is sent as an empty body.
        if (this.content == null)
        {
            Exceptions.illegalArgument("the content can not be null !");
        }
        if (this.mediaType == null)
        {
            this.mediaType = MEDIA_TYPE;
        }
    }

    /**
     * Every request built here is a POST, made from the inherited builder.
     */
    @Override
    protected Request buildRequest(RequestBody requestBody)
    {
        return builder.post(requestBody).build();
    }

    @Override
    protected RequestBody buildRequestBody()
    {
        // Bytes take priority. Each constructor sets only one of the two fields, so the else
        // branch sends content. A String body is encoded with the media type's charset, or UTF-8
        // when the type names none.
        if (bytes != null)
        {
            // 字节形式
            return RequestBody.create(mediaType, bytes);
        } else
        {
            // 文本形式
            return RequestBody.create(mediaType, content);
        }
    }
}
