/*
 * Handles OrderTransportInfoEntity requests behind BaseBiz's verbs, each of which casts the Entity
 * and delegates. Two handlers post. addTransportInfo, reached from update, uses the three-argument
 * postEntity against ADD_TRANSPORT_INFO. queryTransportInfoList, reached from remove, uses the
 * four-argument form with true against LIST_TRANSPORT_INFO. load, save and refresh go to
 * listTransportInfo, deleteTransportInfo and updateTransportInfo, none of which builds a request.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.OrderTransportInfoEntity;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class OrderTransportInfoRequest extends BaseBiz {
    public OrderTransportInfoRequest(Context context) {
        super(context);
    }

    /**
     * A null entity passes the cast and reaches listTransportInfo; any other Entity subclass
     * throws ClassCastException here.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return listTransportInfo((OrderTransportInfoEntity) entity);
    }

    @Override
    protected Type resultType() {
        // Returns ResultEntityV2<OrderTransportInfoEntity> as a full Type. The anonymous subclass
        // keeps the type argument at runtime.
        return new TypeReference<ResultEntityV2<OrderTransportInfoEntity>>(){}.getType();
    }

    public ResultEntityV2<OrderTransportInfoEntity> listTransportInfo(OrderTransportInfoEntity orderTransportInfoEntity){
        return null;
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return deleteTransportInfo((OrderTransportInfoEntity) entity);
    }

    public ResultEntityV2<OrderTransportInfoEntity> deleteTransportInfo(OrderTransportInfoEntity orderTransportInfoEntity){
        return null;
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        // update() posts to ADD_TRANSPORT_INFO by way of addTransportInfo.
        return addTransportInfo((OrderTransportInfoEntity) entity);
    }

    public ResultEntityV2<OrderTransportInfoEntity> queryTransportInfoList(OrderTransportInfoEntity orderTransportInfoEntity){
        // The trailing true is passed here but not in addTransportInfo. Keep each call's form
        // when changing endpoints.
        return postEntity(context, orderTransportInfoEntity, ServerUrls.LIST_TRANSPORT_INFO, true);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        // remove() posts to TRANSPORT_INFO_LIST by way of queryTransportInfoList.
        return queryTransportInfoList((OrderTransportInfoEntity) entity);
    }

    /**
     * Posts the entity exactly as the caller built it, with nothing filled in first. update
     * returns this result unchanged.
     */
    public ResultEntityV2<OrderTransportInfoEntity> addTransportInfo(OrderTransportInfoEntity orderTransportInfoEntity){
        return postEntity(context, orderTransportInfoEntity, ServerUrls.ADD_TRANSPORT_INFO);
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return updateTransportInfo((OrderTransportInfoEntity) entity);
    }

    public ResultEntityV2<OrderTransportInfoEntity> updateTransportInfo(OrderTransportInfoEntity orderTransportInfoEntity){
        return null;
    }
}
