/*
 * Maps BaseBiz's verbs for PointsTotal entities to handlers after a cast, and only refresh leads
 * to a request. That request goes through getPointsTotal, which posts the caller's PointsTotal to
 * VIP_POINTS_TOTAL with the three-argument postEntity. load, save, update and remove reach
 * listPointsTotal, deletePointsTotal, queryPointsTotal and updatePointsTotal, which build none, so
 * update does not lead to updatePointsTotal.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.PointsTotal;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class PointsTotalRequest extends BaseBiz {
    public PointsTotalRequest(Context context) {
        super(context);
    }

    /**
     * A null entity passes the cast; any Entity that is not a PointsTotal throws
     * ClassCastException here.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return listPointsTotal((PointsTotal) entity);
    }

    @Override
    protected Type resultType() {
        // The anonymous TypeReference subclass keeps the PointsTotal argument of ResultEntityV2
        // past erasure.
        return new TypeReference<ResultEntityV2<PointsTotal>>(){}.getType();
    }

    public ResultEntityV2<PointsTotal> listPointsTotal(PointsTotal pointsTotal){
        return null;
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return deletePointsTotal((PointsTotal) entity);
    }

    public ResultEntityV2<PointsTotal> deletePointsTotal(PointsTotal pointsTotal){
        return null;
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return queryPointsTotal((PointsTotal) entity);
    }

    public ResultEntityV2<PointsTotal> queryPointsTotal(PointsTotal pointsTotal){
        return null;
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return updatePointsTotal((PointsTotal) entity);
    }

    public ResultEntityV2<PointsTotal> updatePointsTotal(PointsTotal pointsTotal){
        return null;
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        // refresh() is the verb that posts, by way of getPointsTotal.
        return getPointsTotal((PointsTotal) entity);
    }

    public ResultEntityV2<PointsTotal> getPointsTotal(PointsTotal pointsTotal){
        // Uses POINTS_TOTAL_ALT, a different constant from POINTS_TOTAL used by
        // PointsRequest.getPointsTotal.
        return postEntity(context, pointsTotal, ServerUrls.VIP_POINTS_TOTAL);
    }
}
