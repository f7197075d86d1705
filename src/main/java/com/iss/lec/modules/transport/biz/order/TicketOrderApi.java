package com.iss.lec.modules.transport.biz.order;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Paths are relative to the Retrofit base URL; the orders are the ones ValueRuleApi posts.
 */
public interface TicketOrderApi {

    @GET("informationTicketOrder2/?")
    Call<ResponseBody> listOrders(@Query("page") int page);
}
