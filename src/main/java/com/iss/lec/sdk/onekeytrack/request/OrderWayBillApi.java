/*
 * Sends order and waybill tracking queries for an OrderOrWayBillInfo through BaseBiz. queryPickup
 * posts to QUERY_ORDER_TRACK_INFO_LIST, and queryDelivery posts to
 * QUERY_ORDER_INFO_OR_WAYBILL_INFO, both with postEntity and the inherited context. A caller
 * holding a generic Entity goes through the dispatch overrides, which cast it and call a query.
 * dispatchPickup reaches queryPickup, and dispatchWayBillStatus reaches queryDelivery.
 */
package com.iss.lec.sdk.onekeytrack.request;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrWayBillInfo;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 运单
 * 
 *
 */
public class OrderWayBillApi extends BaseBiz {

    public OrderWayBillApi(Context context) {
        super(context);
    }

    /**
     * 运单状态跟踪接口
     * 
     * @param info
     * @return
     */
    public ResultEntityV2<OrderOrWayBillInfo> queryPickup(OrderOrWayBillInfo info) {

        return postEntity(context, info, ServerUrls.QUERY_ORDER_TRACK_INFO_LIST);
    }

    @Override
    public ResultEntityV2 dispatchPickup(Entity entity) {
        // The cast throws ClassCastException if the entity is not an OrderOrWayBillInfo; every
        // other dispatch method here casts in the same way.
        return queryPickup((OrderOrWayBillInfo) entity);
    }

    /**
     * 签收情况接口
     * 
     * @param info
     * @return
     */
    public ResultEntityV2<OrderOrWayBillInfo> queryDelivery(OrderOrWayBillInfo info) {
        return postEntity(context, info, ServerUrls.QUERY_ORDER_INFO_OR_WAYBILL_INFO);
    }

    @Override
    public ResultEntityV2 dispatchDelivery(Entity entity) {

        return queryWayBillStatus((OrderOrWayBillInfo) entity);
    }

    public ResultEntityV2<OrderOrWayBillInfo> queryOrderStatus(OrderOrWayBillInfo info) {
        return null;
    }

    @Override
    public ResultEntityV2 dispatchOrderStatus(Entity entity) {

        return queryOrderStatus((OrderOrWayBillInfo) entity);
    }

    public ResultEntityV2<OrderOrWayBillInfo> queryWayBillStatus(OrderOrWayBillInfo info) {
        return null;
    }

    @Override
    public ResultEntityV2 dispatchWayBillStatus(Entity entity) {
        // Routes the waybill-status action to queryDelivery, so it posts to
        // QUERY_ORDER_INFO_OR_WAYBILL_INFO.
        return queryDelivery((OrderOrWayBillInfo) entity);
    }

    public ResultEntityV2<OrderOrWayBillInfo> queryReceipt(OrderOrWayBillInfo info) {
        return null;
    }

    @Override
    public ResultEntityV2 dispatchReceipt(Entity entity) {
        return queryReceipt((OrderOrWayBillInfo) entity);
    }

    /**
     * The TypeReference subclass keeps the OrderOrWayBillInfo type argument, which erasure would
     * drop from a class literal.
     */
    @Override
    protected Type resultType() {
        return new TypeReference<ResultEntityV2<OrderOrWayBillInfo>>() {}.getType();
    }
}
