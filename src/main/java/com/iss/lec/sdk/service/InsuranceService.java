/*
 * Adapts insurance calls to the BaseBiz CRUD interface, casting each Entity to Insurance.
 * queryInsurance posts the Insurance to GET_INSURANCE using the inherited context. None of the
 * five hooks routes to queryInsurance, so it must be called directly. resultType returns
 * ResultEntityV2<Insurance> through an anonymous TypeReference.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.Insurance;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 保险
 */
public class InsuranceService  extends BaseBiz{

    public InsuranceService(Context context) {
        super(context);
    }

    @Override
    protected Type resultType() {
        return new TypeReference<ResultEntityV2<Insurance>>() { }.getType();
    }



    /**
     * Hooks go where their bodies say: load goes to export, refresh to save, remove to delete,
     * save to list and update to update. An entity of another type throws ClassCastException.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return exportInsurance((Insurance) entity);
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return saveInsurance((Insurance) entity);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return deleteInsurance((Insurance) entity);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return listInsurance((Insurance) entity);
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return updateInsurance((Insurance) entity);
    }

    /**
     * Returns postEntity's result for GET_INSURANCE as is; nothing else in this class calls it.
     */
    public ResultEntityV2<Insurance> queryInsurance(Insurance insurance) {
        String url = ApiConfig.ServerUrls.GET_INSURANCE;
        return postEntity(context, insurance, url);
    }

    public ResultEntityV2<Insurance> saveInsurance(Insurance insurance) {
        return null;
    }

    public ResultEntityV2<Insurance> listInsurance(Insurance insurance) {
        return null;
    }

    public ResultEntityV2<Insurance> deleteInsurance(Insurance insurance) {
        return null;
    }

    public ResultEntityV2<Insurance> updateInsurance(Insurance insurance) {
        return null;
    }

    public ResultEntityV2<Insurance> exportInsurance(Insurance insurance) {
        return null;
    }

}
