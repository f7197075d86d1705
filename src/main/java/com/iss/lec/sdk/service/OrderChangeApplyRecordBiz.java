/*
 * Sends OrderChangeApplyRecord requests through postEntity. queryChangeApply posts to
 * ORDER_ADJUST_DETAIL, approveChangeApply to ORDER_ADJUST_AUDIT and queryChangeApplyList to
 * ORDER_ADJUST_LIST, each with the record as the caller built it. The generic BaseNetBizV2 calls
 * are routed to these and the other named methods by casting the passed entity. resultType
 * supplies the full ResultEntityV2<OrderChangeApplyRecord> type.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.OrderChangeApplyRecord;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 订单申请变更接口实现
 */

public class OrderChangeApplyRecordBiz extends BaseBiz {
    /**
     * Generic calls map to: refresh to queryChangeApply, update to queryChangeApplyList, save to
     * listChangeApply, remove to approveChangeApply and load to getChangeApplyDetail.
     */
    public OrderChangeApplyRecordBiz(Context context) {
        super(context);
    }

    public ResultEntityV2<OrderChangeApplyRecord> listChangeApply(OrderChangeApplyRecord query) {

        return null;
    }

    public ResultEntityV2<OrderChangeApplyRecord> queryChangeApply(OrderChangeApplyRecord query) {
        // Posts the query record unchanged to the detail endpoint.
        return postEntity(context, query, ApiConfig.ServerUrls.ORDER_ADJUST_DETAIL);
    }

    public ResultEntityV2<OrderChangeApplyRecord> approveChangeApply(OrderChangeApplyRecord approve) {
        // The approval record goes to the audit endpoint as given; this is what the generic remove
        // call reaches.
        return postEntity(context, approve, ApiConfig.ServerUrls.ORDER_ADJUST_AUDIT);
    }

    public ResultEntityV2<OrderChangeApplyRecord> getChangeApplyDetail(OrderChangeApplyRecord query) {
        return null;
    }

    public ResultEntityV2<OrderChangeApplyRecord> queryChangeApplyList(OrderChangeApplyRecord query) {
        // Posts the query unchanged to ORDER_ADJUST_LIST; the generic update call reaches this.
        return postEntity(context, query, ApiConfig.ServerUrls.ORDER_ADJUST_LIST);
    }

    @Override
    protected Type resultType() {
        // The anonymous subclass keeps the OrderChangeApplyRecord type argument at runtime,
        // despite erasure.
        return new TypeReference<ResultEntityV2<OrderChangeApplyRecord>>() {
        }.getType();
    }

    /**
     * Each generic override casts its argument; any entity type other than OrderChangeApplyRecord
     * throws ClassCastException.
     */
    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return queryChangeApply((OrderChangeApplyRecord) entity);
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return queryChangeApplyList((OrderChangeApplyRecord) entity);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return listChangeApply((OrderChangeApplyRecord) entity);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return approveChangeApply((OrderChangeApplyRecord) entity);
    }

    @Override
    public ResultEntityV2 load(Entity entity) {
        return getChangeApplyDetail((OrderChangeApplyRecord) entity);
    }
}
