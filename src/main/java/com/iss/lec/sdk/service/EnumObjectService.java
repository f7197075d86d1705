/*
 * Serves enumeration lookups through the BaseBiz CRUD hooks, casting each Entity to EnumObject.
 * Two methods post the same EnumObject to different endpoints. queryEnumObject uses
 * GET_ENUM_VALUE_BY_PARAM and is reached by refresh. listEnumObject uses
 * GET_ENUM_LIST_VALUE_BY_PARAM and is reached by update. Both results are typed
 * ResultEntityV2<EnumObject>.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 枚举
 */
public class EnumObjectService extends BaseBiz {

    public EnumObjectService(Context context) {
        super(context);
    }

    @Override
    protected Type resultType() {
        return new TypeReference<ResultEntityV2<EnumObject>>() {
        }.getType();
    }

    /**
     * Hooks forward by body, not by name: load goes to updateEnumObject, remove to save and save
     * to delete. A non-EnumObject entity fails the cast with ClassCastException.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return updateEnumObject((EnumObject) entity);
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return queryEnumObject((EnumObject) entity);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return saveEnumObject((EnumObject) entity);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return deleteEnumObject((EnumObject) entity);
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return listEnumObject((EnumObject) entity);
    }

    /**
     * The EnumObject carries the lookup parameters; this method only chooses the single-value
     * endpoint and returns postEntity's result.
     */
    public ResultEntityV2<EnumObject> queryEnumObject(EnumObject enumObject) {
        String url = ApiConfig.ServerUrls.GET_ENUM_VALUE_BY_PARAM;
        return postEntity(context, enumObject, url);
    }

    public ResultEntityV2<EnumObject> saveEnumObject(EnumObject enumObject) {
        return null;
    }

    public ResultEntityV2<EnumObject> deleteEnumObject(EnumObject enumObject) {
        return null;
    }

    public ResultEntityV2<EnumObject> updateEnumObject(EnumObject enumObject) {
        return null;
    }

    /**
     * Same payload as queryEnumObject, but sent to the list variant of the endpoint.
     */
    public ResultEntityV2<EnumObject> listEnumObject(EnumObject enumObject) {
        String url = ApiConfig.ServerUrls.GET_ENUM_LIST_VALUE_BY_PARAM;
        return postEntity(context, enumObject, url);
    }

}
