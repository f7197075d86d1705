/*
 * Routes BaseBiz's five verbs for OrderSnapshotRecord entities to named handlers after a cast.
 * Only querySnapshotList sends anything: it posts the record to ORDER_SNAPSHOT_LIST with the
 * three-argument postEntity. load, save, update and refresh reach handlers that build no request,
 * and save is paired with deleteSnapshotRecord rather than a save handler.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.OrderSnapshotRecord;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class OrderSnapshotRequest extends BaseBiz {

    public OrderSnapshotRequest(Context context) {
        super(context);
    }

    @Override
    public ResultEntityV2 load(Entity entity) {
        return listSnapshotRecord((OrderSnapshotRecord) entity);
    }

    @Override
    protected Type resultType() {
        // Anonymous TypeReference subclass so the OrderSnapshotRecord argument of ResultEntityV2
        // survives erasure and can be returned as a full Type.
        return new TypeReference<ResultEntityV2<OrderSnapshotRecord>>(){}.getType();
    }

    public ResultEntityV2<OrderSnapshotRecord> listSnapshotRecord(OrderSnapshotRecord orderSnapshotRecord){
        return null;
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return deleteSnapshotRecord((OrderSnapshotRecord) entity);
    }

    public ResultEntityV2<OrderSnapshotRecord> deleteSnapshotRecord(OrderSnapshotRecord orderSnapshotRecord){
        return null;
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return updateSnapshotRecord((OrderSnapshotRecord) entity);
    }

    /**
     * Posts the caller's record as given, adding no fields first. By contrast,
     * OrderTransBillRequest stamps loginToken onto its entity before posting.
     */
    public ResultEntityV2<OrderSnapshotRecord> querySnapshotList(OrderSnapshotRecord orderSnapshotRecord){
        return postEntity(context, orderSnapshotRecord, ServerUrls.ORDER_SNAPSHOT_LIST);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        // remove() is the verb that posts, by way of querySnapshotList.
        return querySnapshotList((OrderSnapshotRecord) entity);
    }

    public ResultEntityV2<OrderSnapshotRecord> updateSnapshotRecord(OrderSnapshotRecord orderSnapshotRecord){
        return null;
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return querySnapshotRecord((OrderSnapshotRecord) entity);
    }

    public ResultEntityV2<OrderSnapshotRecord> querySnapshotRecord(OrderSnapshotRecord orderSnapshotRecord){
        return null;
    }
}
