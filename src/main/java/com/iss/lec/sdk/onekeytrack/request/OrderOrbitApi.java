/*
 * Sends track queries for an OrderOrbit through the BaseBiz request helpers. queryOrbitDetail
 * posts the orbit entity to the GET_HISTORY_TRACK_LIST endpoint with postEntity and the inherited
 * context. The dispatch overrides let a caller holding only a generic Entity choose a query by
 * action name, and resultType gives the full generic result type.
 */
package com.iss.lec.sdk.onekeytrack.request;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrbit;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 轨迹跟踪
 * 
 *
 */
public class OrderOrbitApi extends BaseBiz {

    public OrderOrbitApi(Context context) {
        super(context);
    }

    public ResultEntityV2<OrderOrbit> queryOrbitDetail(OrderOrbit orbit) {
        return postEntity(context, orbit, ServerUrls.GET_HISTORY_TRACK_LIST);
    }

    public ResultEntityV2<OrderOrbit> queryOrbit(OrderOrbit orbit) {
        return null;
    }

    public ResultEntityV2<OrderOrbit> queryOrbitAlert(OrderOrbit orbit) {
        return null;
    }

    public ResultEntityV2<OrderOrbit> queryOrbitHistory(OrderOrbit orbit) {
        return null;
    }

    public ResultEntityV2<OrderOrbit> queryOrbitSummary(OrderOrbit orbit) {
        return null;
    }

    /**
     * The anonymous TypeReference subclass keeps the ResultEntityV2<OrderOrbit> type argument,
     * which a plain class literal would lose to erasure.
     */
    @Override
    protected Type resultType() {
        return new TypeReference<ResultEntityV2<OrderOrbit>>() {}.getType();
    }

    /**
     * Every dispatch method here casts the Entity to OrderOrbit, so passing any other Entity type
     * throws ClassCastException.
     */
    @Override
    public ResultEntityV2 dispatchDelivery(Entity entity) {

        return queryOrbitSummary((OrderOrbit) entity);
    }

    /**
     * Routes the waybill-status action to queryOrbitDetail, which posts the orbit to
     * GET_HISTORY_TRACK_LIST.
     */
    @Override
    public ResultEntityV2 dispatchWayBillStatus(Entity entity) {

        return queryOrbitDetail((OrderOrbit) entity);
    }

    @Override
    public ResultEntityV2 dispatchOrderStatus(Entity entity) {

        return queryOrbitHistory((OrderOrbit) entity);
    }

    @Override
    public ResultEntityV2 dispatchPickup(Entity entity) {

        return queryOrbit((OrderOrbit) entity);
    }

    @Override
    public ResultEntityV2 dispatchReceipt(Entity entity) {
        return queryOrbitAlert((OrderOrbit) entity);
    }
}
