package com.iss.lec.modules.transport.biz.balance;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Paths are relative to the Retrofit base URL.
 */
public interface BalanceApi {

    /**
     * 剩余信息点和认证终端
     */
    @GET("balance")
    Call<ResponseBody> getBalance();
}
