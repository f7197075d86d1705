package com.iss.lec.modules.transport.biz;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.iss.lec.common.app.AppApplication;
import com.iss.lec.sdk.cache.AccountCache;

import java.lang.reflect.Type;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * REST 业务基类：在 baseUrl 上建立 Retrofit，请求体用 fastjson 写成 JSON；响应由子类按 getListType 解析。
 */
public abstract class BaseBiz<T> {

    protected Retrofit retrofit;

    public BaseBiz(String baseUrl) {
        // The service knows the carrier by the login token in the "token" header, the way the sdk's
        // VehicleApi calls the same service.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .header("token", String.valueOf(AccountCache.getLoginToken(AppApplication.getAppContext()))).build())).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .build();
    }

    /**
     * 列表响应的类型，如 List&lt;T&gt;
     */
    protected abstract Type getListType();
}
