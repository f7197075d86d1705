/*
 * Sends OrderAssign requests to the mission endpoints in ApiConfig.ServerUrls through postEntity.
 * getMissionDetail and queryMissionList first replace the entity's permissionKeys with a fixed
 * list. This changes the caller's object and drops any keys it already held. getMissionGoodsDetail
 * and updateCaStatus post the entity as given. resultType uses a fastjson TypeReference so the
 * generic result type ResultEntityV2<OrderAssign> survives erasure.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.OrderAssign;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 获取派单记录操作接口实现
 */

public class OrderAssignBiz extends BaseBiz {
    public OrderAssignBiz(Context context) {
        super(context);
    }

    public ResultEntityV2<OrderAssign> getMissionGoodsDetail(OrderAssign orderAssign) {
        // Posts the entity unchanged, with whatever permissionKeys the caller set.
        return postEntity(context, orderAssign, ApiConfig.ServerUrls.MISSION_GOODS_DETAIL);
    }

    public ResultEntityV2<OrderAssign> getMissionDetail(OrderAssign orderAssign) {
        // A fresh list with a single key, assigned over the caller's list, so repeated calls do
        // not accumulate keys.
        orderAssign.permissionKeys = new ArrayList<String>();
        orderAssign.permissionKeys.add("com.isoftstone.hyec.homePage.carry.preOrder:find");
        return postEntity(context, orderAssign, ApiConfig.ServerUrls.MISSION_DETAIL);
    }

    public ResultEntityV2<OrderAssign> updateCaStatus(OrderAssign orderAssign) {
        return postEntity(context, orderAssign, ApiConfig.ServerUrls.UPDATE_CA_STATUS);
    }

    public ResultEntityV2<OrderAssign> deleteAssign(OrderAssign delete) {
        return null;
    }

    public ResultEntityV2<OrderAssign> queryMissionList(OrderAssign orderAssign) {
        // Two keys, the same find key used by getMissionDetail plus a confirm key, again replacing
        // any existing list.
        orderAssign.permissionKeys = new ArrayList<String>();
        orderAssign.permissionKeys.add("com.isoftstone.hyec.homePage.carry.preOrder:find");
        orderAssign.permissionKeys.add("com.isoftstone.hyec.homePage.carry.preOrder:confirm");
        return postEntity(context, orderAssign, ApiConfig.ServerUrls.QUERY_MISSION_LIST);
    }

    public ResultEntityV2<OrderAssign> getAssignDetail(OrderAssign query) {
        return null;
    }

    @Override
    protected Type resultType() {
        // Captures ResultEntityV2<OrderAssign> as a full parameterized Type through an anonymous
        // subclass.
        return new TypeReference<ResultEntityV2<OrderAssign>>() {
        }.getType();
    }

    /**
     * Generic calls map to: refresh to getMissionDetail, update to queryMissionList, save to deleteAssign,
     * remove to getAssignDetail and load to updateCaStatus. The casts fail for other entity types.
     */
    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return getMissionDetail((OrderAssign) entity);
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return queryMissionList((OrderAssign) entity);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return deleteAssign((OrderAssign) entity);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return getAssignDetail((OrderAssign) entity);
    }

    @Override
    public ResultEntityV2 load(Entity entity) {
        return updateCaStatus((OrderAssign) entity);
    }


}
