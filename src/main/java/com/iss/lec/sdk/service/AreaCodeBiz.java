/*
 * Fetches area codes by posting an AreaCode to GET_AREAS_CODE through queryAreaCode. defaultParams
 * is overridden to return null. Every generic Entity override casts to AreaCode and routes to a
 * method that returns null, so queryAreaCode is the one method here that posts.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.entity.subentity.AreaCode;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AreaCodeBiz extends BaseBiz {

    public AreaCodeBiz(Context context) {
        super(context);
    }

    public ResultEntityV2<AreaCode> queryAreaCode(AreaCode areaCode) {
        // The AreaCode is posted unchanged, with no token clearing beforehand.
        return postEntity(context, areaCode, ServerUrls.GET_AREAS_CODE);
    }

    @Override
    public ResultEntityV2 listEntity(Entity entity) {
        return getAreaCodeDetail((AreaCode) entity);
    }

    @Override
    protected HashMap<String, String> defaultParams() {
        return null;
    }

    public ResultEntityV2<AreaCode> listAreaCodes(AreaCode areaCode) {
        return null;
    }

    @Override
    public ResultEntityV2 deleteEntity(Entity entity) {
        return deleteAreaCode((AreaCode) entity);
    }

    @Override
    protected Type resultType() {
        // The anonymous TypeReference keeps the AreaCode type argument at runtime for the result
        // type.
        return new TypeReference<ResultEntityV2<AreaCode>>(){}.getType();
    }

    public ResultEntityV2<AreaCode> saveAreaCode(AreaCode areaCode) {
        return null;
    }

    @Override
    public ResultEntityV2 updateEntity(Entity entity) {
        return updateAreaCode((AreaCode) entity);
    }

    public ResultEntityV2<AreaCode> updateAreaCode(AreaCode areaCode) {
        return null;
    }

    @Override
    public ResultEntityV2 saveEntity(Entity entity) {
        return saveAreaCode((AreaCode) entity);
    }

    public ResultEntityV2<AreaCode> deleteAreaCode(AreaCode areaCode) {
        return null;
    }

    @Override
    public ResultEntityV2 queryEntity(Entity entity) {
        // A generic query goes through listAreaCodes and returns null; only a direct queryAreaCode
        // call posts.
        return listAreaCodes((AreaCode) entity);
    }

    public ResultEntityV2<AreaCode> getAreaCodeDetail(AreaCode areaCode) {
        return null;
    }
}
