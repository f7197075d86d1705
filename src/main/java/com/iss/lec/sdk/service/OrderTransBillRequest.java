/*
 * Sends OrderTransBill entities to two update endpoints and maps BaseBiz's verbs onto handlers by
 * cast. submitTransBill and updateTransBill both overwrite the bill's loginToken from
 * AccountCache, using this instance's context, and then post that same object. submitTransBill
 * posts to UPDATE_ORDER_INFO and updateTransBill to UPDATE_DISPATCH_ORDER_INFO. load is the only
 * verb that reaches a posting handler; updateTransBill is reached only by direct call.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.OrderTransBill;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class OrderTransBillRequest extends BaseBiz {
    public OrderTransBillRequest(Context context) {
        super(context);
    }

    @Override
    public ResultEntityV2 load(Entity entity) {
        return submitTransBill((OrderTransBill) entity);
    }

    @Override
    protected Type resultType() {
        return new TypeReference<ResultEntityV2<OrderTransBill>>(){}.getType();
    }

    public ResultEntityV2<OrderTransBill> submitTransBill(OrderTransBill orderTransBill){
        // Runs before postEntity so the posted object carries the cached token, replacing any
        // token the caller had set. A null bill throws NullPointerException here, before any
        // request is made.
        orderTransBill.loginToken = AccountCache.getLoginToken(context);
        return postEntity(context, orderTransBill, ServerUrls.UPDATE_ORDER_INFO);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return countTransBill((OrderTransBill) entity);
    }

    public ResultEntityV2<OrderTransBill> countTransBill(OrderTransBill orderTransBill){
        return null;
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return listTransBill((OrderTransBill) entity);
    }

    public ResultEntityV2<OrderTransBill> listTransBill(OrderTransBill orderTransBill){
        return null;
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return queryTransBill((OrderTransBill) entity);
    }

    public ResultEntityV2<OrderTransBill> queryTransBill(OrderTransBill orderTransBill){
        return null;
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return deleteTransBill((OrderTransBill) entity);
    }

    public ResultEntityV2<OrderTransBill> deleteTransBill(OrderTransBill orderTransBill){
        return null;
    }

    public ResultEntityV2<OrderTransBill> updateTransBill(OrderTransBill orderTransBill){
        // Same stamping step as submitTransBill. The new token stays on the caller's object after
        // the call returns.
        orderTransBill.loginToken = AccountCache.getLoginToken(context);
        return postEntity(context, orderTransBill, ServerUrls.UPDATE_DISPATCH_ORDER_INFO);
    }
}
