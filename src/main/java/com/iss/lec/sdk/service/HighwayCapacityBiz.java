/*
 * Reads, lists, saves and updates the status of highway capacity entries by posting a
 * HighwayCapacityInfoVo to the car-info URLs. Only the list request carries permission keys, set
 * by grantHighwayPermissions just before posting. The generic overrides route query to the detail
 * read, save to the list read and list to the save; update and delete go to methods returning
 * null. updateHighwayCapacityStatus is reached only by a direct call.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.entity.subentity.HighwayCapacityInfoVo;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HighwayCapacityBiz extends BaseBiz {

    public HighwayCapacityBiz(Context context) {
        super(context);
    }

    /**
     * Builds a new list on vo, dropping any keys the caller set, and adds four carry-management
     * keys for query, cancel release, release and view; the list stays on vo after the call.
     */
    private void grantHighwayPermissions(HighwayCapacityInfoVo vo){
        vo.permissionKeys=new ArrayList<>();
        vo.permissionKeys.add("com.isoftstone.hyec.homePage.carry.carryManagement:query");
        vo.permissionKeys.add("com.isoftstone.hyec.homePage.carry.carryManagement:cancleRelease");
        vo.permissionKeys.add("com.isoftstone.hyec.homePage.carry.carryManagement:release");
        vo.permissionKeys.add("com.isoftstone.hyec.homePage.carry.carryManagement:view");
    }

    public ResultEntityV2<HighwayCapacityInfoVo> queryHighwayCapacity(HighwayCapacityInfoVo vo) {
        return postEntity(context, vo, ServerUrls.GET_CARS_INFO_DETAIL);
    }

    @Override
    public ResultEntityV2 listEntity(Entity entity) {
        return saveHighwayCapacity((HighwayCapacityInfoVo) entity);
    }

    public ResultEntityV2<HighwayCapacityInfoVo> queryHighwayCapacityList(HighwayCapacityInfoVo vo) {
        // The keys have to be set before postEntity so they are part of the posted object.
        grantHighwayPermissions(vo);
        return postEntity(context, vo, ServerUrls.GET_CARS_INFO_LIST);
    }

    @Override
    public ResultEntityV2 deleteEntity(Entity entity) {
        return listHighwayCapacity((HighwayCapacityInfoVo) entity);
    }

    public ResultEntityV2<HighwayCapacityInfoVo> saveHighwayCapacity(HighwayCapacityInfoVo vo) {
        // The save is posted without permission keys, unlike the list request.
        return postEntity(context, vo, ServerUrls.SAVE_CARS_INFO);
    }

    @Override
    public ResultEntityV2 updateEntity(Entity entity) {
        return getHighwayCapacity((HighwayCapacityInfoVo) entity);
    }

    public ResultEntityV2<HighwayCapacityInfoVo> updateHighwayCapacityStatus(HighwayCapacityInfoVo vo) {
        // The status change posts vo as given, with no permission keys added.
        return postEntity(context, vo, ServerUrls.UPDATE_CARS_STATUS);
    }

    @Override
    public ResultEntityV2 saveEntity(Entity entity) {
        // Because this goes through queryHighwayCapacityList, a generic save call also replaces
        // vo's permission keys and posts to GET_CARS_INFO_LIST.
        return queryHighwayCapacityList((HighwayCapacityInfoVo) entity);
    }

    public ResultEntityV2<HighwayCapacityInfoVo> getHighwayCapacity(HighwayCapacityInfoVo vo) {
        return null;
    }

    @Override
    public ResultEntityV2 queryEntity(Entity entity) {
        return queryHighwayCapacity((HighwayCapacityInfoVo) entity);
    }

    @Override
    protected Type resultType() {
        // The anonymous TypeReference keeps the HighwayCapacityInfoVo type argument at runtime for
        // the result type.
        return new TypeReference<ResultEntityV2<HighwayCapacityInfoVo>>(){}.getType();
    }

    public ResultEntityV2<HighwayCapacityInfoVo> listHighwayCapacity(HighwayCapacityInfoVo vo) {
        return null;
    }
}
