/*
 * Groups three Points endpoints, POINTS_TOTAL, POINTS_DETAIL_LIST and POINTS_RULES_LIST, each
 * posted through the inherited postEntity with the caller's Points object and nothing added.
 * BaseBiz's verbs cast to Points and go to listPoints, getPointsOverview, getPointsHistory,
 * getPointsSummary and deletePoints, which make no request.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.Points;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class PointsRequest extends BaseBiz {
    public PointsRequest(Context context) {
        super(context);
    }

    /**
     * load goes to getPointsOverview rather than listPoints; update is the verb that reaches
     * listPoints.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return getPointsOverview((Points) entity);
    }

    @Override
    protected Type resultType() {
        // Gives the parameterized ResultEntityV2<Points> type for this class. The anonymous
        // subclass keeps the Points argument past erasure.
        return new TypeReference<ResultEntityV2<Points>>(){}.getType();
    }

    public ResultEntityV2<Points> listPoints(Points points){
        return null;
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return getPointsHistory((Points) entity);
    }

    public ResultEntityV2<Points> getPointsDetailList(Points points){
        // getPointsDetailList, getPointsTotal and getPointsRulesList are reached only by direct call; no BaseBiz
        // verb delegates to them.
        return postEntity(context, points, ServerUrls.POINTS_DETAIL_LIST);
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return listPoints((Points) entity);
    }

    /**
     * Declared with the raw ResultEntityV2, unlike getPointsDetailList, so callers get no compile-time
     * payload type.
     */
    public ResultEntityV2 getPointsTotal(Points points){
        return postEntity(context, points, ServerUrls.POINTS_TOTAL);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return getPointsSummary((Points) entity);
    }

    /**
     * Raw return type, like getPointsTotal. By contrast, PointsRuleRequest.getPointsRulesList
     * returns ResultEntityV2<PointsRule> and posts to a different rules endpoint.
     */
    public ResultEntityV2 getPointsRulesList(Points points){
        return postEntity(context, points, ServerUrls.POINTS_RULES_LIST);
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return deletePoints((Points) entity);
    }

    public ResultEntityV2<Points> deletePoints(Points points){
        return null;
    }

    public ResultEntityV2<Points> getPointsOverview(Points points){
        return null;
    }

    public ResultEntityV2<Points> getPointsHistory(Points points){
        return null;
    }

    public ResultEntityV2<Points> getPointsSummary(Points points){
        return null;
    }
}
