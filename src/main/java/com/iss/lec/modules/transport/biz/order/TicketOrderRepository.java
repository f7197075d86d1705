/*
 * Blocking repository for a paged list of InformationTicketOrder records. The call runs through
 * TicketOrderApi on the inherited retrofit instance, and a 200 body is parsed by fastjson into a
 * list, using the generic type from getListType.
 */
package com.iss.lec.modules.transport.biz.order;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.iss.lec.modules.transport.biz.BaseBiz;
import com.iss.lec.modules.transport.constants.ResponseCodes;
import com.iss.lec.modules.transport.entity.InformationTicketOrder;
import com.iss.lec.sdk.endpoints.ApiConfig;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 信息点购买记录；execute() blocks, so call it off the main thread.
 */
public class TicketOrderRepository extends BaseBiz<InformationTicketOrder> {

    public TicketOrderRepository() {
        super(ApiConfig.ServerUrls.MDIS_BASE_URL);
    }

    @Override
    protected Type getListType() {
        // The anonymous subclass keeps List<InformationTicketOrder> after erasure, so the array
        // parses into typed elements.
        return new TypeReference<List<InformationTicketOrder>>(){}.getType();
    }

    /**
     * @return 第page页订单；非200时为null
     */
    public List<InformationTicketOrder> listOrders(int page) throws IOException {
        Response<ResponseBody> response = retrofit.create(TicketOrderApi.class).listOrders(page).execute();
        // Any non-200 status returns null. An IOException from execute() reaches the caller.
        if (response.code() != ResponseCodes.HTTP_OK) {
            return null;
        }
        // Expects a JSON array; an empty array gives an empty list.
        return JSON.parseObject(response.body().string(), getListType());
    }
}
