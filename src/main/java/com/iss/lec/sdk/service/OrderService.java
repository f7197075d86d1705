/*
 * Routes the BaseBiz CRUD hooks to order methods, casting each Entity to Order. update is the hook
 * that calls the server: queryOrder posts the Order, used as a query condition, to
 * ORDER_LIST_STORAGE_RECORD_LIST. resultType returns ResultEntityV2<Order> via TypeReference so
 * the type argument survives erasure.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 订单
 */
public class OrderService extends BaseBiz {

    public OrderService(Context context) {
        super(context);
    }

    @Override
    protected Type resultType() {
        return new TypeReference<ResultEntityV2<Order>>() {
        }.getType();
    }


    /**
     * Routing follows the bodies: load goes to list, refresh to save, remove to update, save to
     * delete and update to query. A non-Order entity throws ClassCastException.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return listOrder((Order) entity);
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return saveOrder((Order) entity);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return updateOrder((Order) entity);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return deleteOrder((Order) entity);
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return queryOrder((Order) entity);
    }


    public ResultEntityV2<Order> saveOrder(Order order) {
        return null;
    }


    /**
     * The Order argument serves as filter criteria; postEntity's result is returned as is.
     */
    public ResultEntityV2<Order> queryOrder(Order condition) {

        String url = ApiConfig.ServerUrls.ORDER_LIST_STORAGE_RECORD_LIST;
        return postEntity(context, condition, url);
    }

    public ResultEntityV2<Order> listOrder(Order order) {
        return null;
    }

    public ResultEntityV2<Order> updateOrder(Order order) {
        return null;
    }

    public ResultEntityV2<Order> deleteOrder(Order order) {
        return null;
    }



}
