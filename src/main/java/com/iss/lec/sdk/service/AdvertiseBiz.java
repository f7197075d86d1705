/*
 * Fetches the carousel advertisement list by posting an Advertise to GET_CAROUSEL_ADS with its
 * loginToken cleared. defaultParams is overridden to return null. Every generic Entity override
 * casts to Advertise and routes to a method that returns null, so queryAdvertise is the one method
 * here that posts.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.entity.subentity.Advertise;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AdvertiseBiz extends BaseBiz {
    public AdvertiseBiz(Context context) {
        super(context);
    }

    public ResultEntityV2<Advertise> queryAdvertise(Advertise advertise) {
        // The token is cleared on the caller's object and stays null after the call, so the ads
        // are requested without it.
        advertise.loginToken = null;
        //读取轮换广告列表
        return postEntity(context, advertise, ServerUrls.GET_CAROUSEL_ADS);
    }

    @Override
    public ResultEntityV2 listEntity(Entity entity) {
        // A non-Advertise Entity throws ClassCastException at the cast; otherwise this yields
        // null.
        return getAdvertiseDetail((Advertise) entity);
    }

    @Override
    protected HashMap<String, String> defaultParams() {
        return null;
    }

    public ResultEntityV2<Advertise> listAdvertise(Advertise advertise) {
        return null;
    }

    @Override
    public ResultEntityV2 deleteEntity(Entity entity) {
        return deleteAdvertise((Advertise) entity);
    }

    @Override
    protected Type resultType() {
        // The anonymous TypeReference keeps the Advertise type argument at runtime for the result
        // type.
        return new TypeReference<ResultEntityV2<Advertise>>(){}.getType();
    }

    public ResultEntityV2<Advertise> saveAdvertise(Advertise advertise) {
        return null;
    }

    @Override
    public ResultEntityV2 updateEntity(Entity entity) {
        return updateAdvertise((Advertise) entity);
    }

    public ResultEntityV2<Advertise> updateAdvertise(Advertise advertise) {
        return null;
    }

    @Override
    public ResultEntityV2 saveEntity(Entity entity) {
        return saveAdvertise((Advertise) entity);
    }

    public ResultEntityV2<Advertise> deleteAdvertise(Advertise advertise) {
        return null;
    }

    @Override
    public ResultEntityV2 queryEntity(Entity entity) {
        return listAdvertise((Advertise) entity);
    }

    public ResultEntityV2<Advertise> getAdvertiseDetail(Advertise advertise) {
        return null;
    }
}
