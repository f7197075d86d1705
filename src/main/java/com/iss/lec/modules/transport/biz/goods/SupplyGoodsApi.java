/*
 * Retrofit declarations for supply goods: one request lists a page, with the page number as a
 * query parameter, and the other fetches one item by its id.
 */
package com.iss.lec.modules.transport.biz.goods;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths are relative to the Retrofit base URL.
 */
public interface SupplyGoodsApi {

    @GET("supplyGoods/?")
    Call<ResponseBody> listSupplyGoods(@Query("page") int page);

    /**
     * Retrofit URL-encodes the id and puts it in place of the {supplyGoodsId} segment.
     */
    @GET("supplyGoods/{supplyGoodsId}")
    Call<ResponseBody> getSupplyGoods(@Path("supplyGoodsId") String supplyGoodsId);
}
