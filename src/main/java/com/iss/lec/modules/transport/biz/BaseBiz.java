package com.iss.lec.modules.transport.biz;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.lang.reflect.Type;

import retrofit2.Retrofit;

/**
 * REST 业务基类：在 baseUrl 上建立 Retrofit，请求体用 fastjson 写成 JSON；响应由子类按 getListType 解析。
 */
public abstract class BaseBiz<T> {

    protected Retrofit retrofit;

    public BaseBiz(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .build();
    }

    /**
     * 列表响应的类型，如 List&lt;T&gt;
     */
    protected abstract Type getListType();
}
