/*
 * Maps BaseBiz's verbs for PointsRule entities to handlers after a cast. The single server path
 * runs through getPointsRulesList, which posts the caller's PointsRule to VIP_POINTS_RULES_LIST
 * with the three-argument postEntity. load, save, update and refresh reach listPointsRule,
 * deletePointsRule, updatePointsRule and queryPointsRule, which send nothing.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.PointsRule;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class PointsRuleRequest extends BaseBiz {

    public PointsRuleRequest(Context context) {
        super(context);
    }

    /**
     * A null entity passes the cast unchanged; an Entity of another subclass throws
     * ClassCastException before listPointsRule runs.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return listPointsRule((PointsRule) entity);
    }

    @Override
    protected Type resultType() {
        // Anonymous subclass so ResultEntityV2<PointsRule> is available as a full parameterized
        // Type at runtime.
        return new TypeReference<ResultEntityV2<PointsRule>>(){}.getType();
    }

    public ResultEntityV2<PointsRule> listPointsRule(PointsRule pointsRule){
        return null;
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return deletePointsRule((PointsRule) entity);
    }

    public ResultEntityV2<PointsRule> deletePointsRule(PointsRule pointsRule){
        return null;
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return updatePointsRule((PointsRule) entity);
    }

    public ResultEntityV2<PointsRule> getPointsRulesList(PointsRule pointsRule){
        // Uses POINTS_RULES_LIST_ALT, a different constant from POINTS_RULES_LIST used by
        // PointsRequest.getPointsRulesList.
        return postEntity(context, pointsRule, ServerUrls.VIP_POINTS_RULES_LIST);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        // remove() is the verb that posts, by way of getPointsRulesList.
        return getPointsRulesList((PointsRule) entity);
    }

    public ResultEntityV2<PointsRule> updatePointsRule(PointsRule pointsRule){
        return null;
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return queryPointsRule((PointsRule) entity);
    }

    public ResultEntityV2<PointsRule> queryPointsRule(PointsRule pointsRule){
        return null;
    }
}
