/*
 * Maps BaseBiz's entity verbs onto OrderLiquidation handlers, casting each Entity to
 * OrderLiquidation before delegating. remove is the one verb that reaches the server, through
 * getBalanceInfo, which uses the four-argument postEntity with false as its last argument; the
 * other handlers build no request. update goes to updateLiquidation but save goes to
 * deleteLiquidation, so check each pairing in the code rather than trusting the verb name.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.OrderLiquidation;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class OrderLiquidationRequest extends BaseBiz {
    public OrderLiquidationRequest(Context context) {
        super(context);
    }



    /**
     * A null entity passes the cast unchanged. An Entity of any other subclass throws
     * ClassCastException here, before any handler runs.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return listLiquidation((OrderLiquidation) entity);
    }

    @Override
    protected Type resultType() {
        // Gives the parameterized ResultEntityV2<OrderLiquidation> type. Creating an anonymous
        // subclass is what keeps the type argument past erasure.
        return new TypeReference<ResultEntityV2<OrderLiquidation>>(){}.getType();
    }

    public ResultEntityV2<OrderLiquidation> listLiquidation(OrderLiquidation orderLiquidation){
        return null;
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return deleteLiquidation((OrderLiquidation) entity);
    }

    public ResultEntityV2<OrderLiquidation> deleteLiquidation(OrderLiquidation orderLiquidation){
        return null;
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return updateLiquidation((OrderLiquidation) entity);
    }

    public ResultEntityV2<OrderLiquidation> getBalanceInfo(OrderLiquidation orderLiquidation){
        return postEntity(context, orderLiquidation, ServerUrls.BALANCE_INFO, false);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        // remove() posts to BALANCE_INFO by way of getBalanceInfo.
        return getBalanceInfo((OrderLiquidation) entity);
    }

    public ResultEntityV2<OrderLiquidation> updateLiquidation(OrderLiquidation orderLiquidation){
        return null;
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return queryLiquidation((OrderLiquidation) entity);
    }

    public ResultEntityV2<OrderLiquidation> queryLiquidation(OrderLiquidation orderLiquidation){
        return null;
    }
}
