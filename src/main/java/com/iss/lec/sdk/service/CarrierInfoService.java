/*
 * Exposes carrier-info server calls through the five BaseBiz CRUD hooks. Each hook casts the
 * incoming Entity to CarrierInfo and hands it to one named method. Of the hooks, only update
 * reaches a server call: it goes through queryCarrierInfo to the FIND_PREV_CARRIER_INFO endpoint.
 * queryCarrierInfoList posts to CARRIER_INFO_LIST, but no hook routes to it, so callers must
 * invoke it directly.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.CarrierInfo;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 机构相关功能业务逻辑
 */
public class CarrierInfoService extends BaseBiz {

    public CarrierInfoService(Context context) {
        super(context);
    }

    /**
     * The anonymous TypeReference subclass keeps the full ResultEntityV2<CarrierInfo> type at
     * runtime. A plain class literal would lose the CarrierInfo argument to erasure.
     */
    @Override
    protected Type resultType() {
        return new TypeReference<ResultEntityV2<CarrierInfo>>() {
        }.getType();
    }


    /**
     * Hooks forward by what their bodies call, not by their names; here load goes to
     * exportCarrierInfo. Any Entity that is not a CarrierInfo throws ClassCastException at the
     * cast, while null passes through unchanged.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return exportCarrierInfo((CarrierInfo) entity);
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return listCarrierInfo((CarrierInfo) entity);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return deleteCarrierInfo((CarrierInfo) entity);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return countCarrierInfo((CarrierInfo) entity);
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return queryCarrierInfo((CarrierInfo) entity);
    }


    public ResultEntityV2<CarrierInfo> exportCarrierInfo(CarrierInfo carrierInfo) {
        return null;
    }

    public ResultEntityV2<CarrierInfo> listCarrierInfo(CarrierInfo carrierInfo) {
        return null;
    }

    /**
     * Passes the context field inherited from BaseBiz, the given CarrierInfo and the endpoint
     * constant to postEntity, and returns its result as is.
     */
    public ResultEntityV2<CarrierInfo> queryCarrierInfo(CarrierInfo carrierInfo) {
        String url = ApiConfig.ServerUrls.FIND_PREV_CARRIER_INFO;
        return postEntity(context, carrierInfo, url);
    }

    /**
     * Same call shape as queryCarrierInfo, aimed at the CARRIER_INFO_LIST endpoint instead.
     */
    public ResultEntityV2<CarrierInfo> queryCarrierInfoList(CarrierInfo carrierInfo) {
        String url = ApiConfig.ServerUrls.CARRIER_INFO_LIST;
        return postEntity(context, carrierInfo, url);
    }


    public ResultEntityV2<CarrierInfo> deleteCarrierInfo(CarrierInfo carrierInfo) {
        return null;
    }


    public ResultEntityV2<CarrierInfo> countCarrierInfo(CarrierInfo carrierInfo) {
        return null;
    }

}
