/*
 * Binds BaseBiz's verbs for PointsDetails entities to handlers, casting each Entity first. refresh
 * is the only verb that reaches the server: through getPointsDetailList, it posts the caller's
 * entity to VIP_POINTS_DETAIL_LIST with the three-argument postEntity. The other four verbs go to
 * handlers that send nothing, and their names do not match: update goes to queryPointsDetails, and
 * remove goes to updatePointsDetails.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.PointsDetails;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class PointsDetailsRequest extends BaseBiz {
    public PointsDetailsRequest(Context context) {
        super(context);
    }

    /**
     * A null entity passes the cast; any Entity that is not a PointsDetails throws
     * ClassCastException before delegation.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return listPointsDetails((PointsDetails) entity);
    }

    @Override
    protected Type resultType() {
        // Anonymous TypeReference subclass so the PointsDetails argument of ResultEntityV2 is kept
        // past erasure.
        return new TypeReference<ResultEntityV2<PointsDetails>>(){}.getType();
    }

    public ResultEntityV2<PointsDetails> listPointsDetails(PointsDetails pointsDetails){
        return null;
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return deletePointsDetails((PointsDetails) entity);
    }

    public ResultEntityV2<PointsDetails> deletePointsDetails(PointsDetails pointsDetails){
        return null;
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return queryPointsDetails((PointsDetails) entity);
    }

    public ResultEntityV2<PointsDetails> queryPointsDetails(PointsDetails pointsDetails){
        return null;
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return updatePointsDetails((PointsDetails) entity);
    }

    public ResultEntityV2<PointsDetails> updatePointsDetails(PointsDetails pointsDetails){
        return null;
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        // refresh() is the verb that posts, by way of getPointsDetailList.
        return getPointsDetailList((PointsDetails) entity);
    }

    public ResultEntityV2<PointsDetails> getPointsDetailList(PointsDetails pointsDetails){
        // Uses POINTS_DETAIL_LIST_ALT, a different constant from POINTS_DETAIL_LIST used by
        // PointsRequest.getPointsDetailList.
        return postEntity(context, pointsDetails, ServerUrls.VIP_POINTS_DETAIL_LIST);
    }
}
