/*
 * Retrofit service with two requests relative to the client's base URL: a GET that fetches billing
 * items and a POST that sends a ValueRule as the JSON body.
 */
package com.iss.lec.modules.transport.biz.rule;

import com.iss.lec.modules.transport.entity.ValueRule;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ValueRuleApi {
    /**
     * 获取计费项目的内容
     */
    @GET("informationTicket2")
    Call<ResponseBody> getTickets();

    /**
     * 提交计费项目的订单
     */
    @POST("informationTicketOrder2")
    Call<ResponseBody> postOrder(@Body ValueRule rule);

}
