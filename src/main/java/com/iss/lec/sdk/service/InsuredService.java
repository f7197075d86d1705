/*
 * Adapts insured-item calls to the BaseBiz CRUD hooks, casting each Entity to Insured. Two methods
 * post to the server with the inherited context. queryInsured uses GET_INSURED, and
 * getDeclaredValue uses GET_DECLARED_VALUE. Both are typed ResultEntityV2<Insured>, matching
 * resultType.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.Insured;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 保险项
 */
public class InsuredService extends BaseBiz{

    public InsuredService(Context context) {
        super(context);
    }

    @Override
    protected Type resultType() {
        return new TypeReference<ResultEntityV2<Insured>>() { }.getType();
    }


    /**
     * Routing is by body: load goes to export, refresh to save, remove to update, save to list and
     * update to delete. A non-Insured entity fails the cast with ClassCastException.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return exportInsured((Insured) entity);
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return saveInsured((Insured) entity);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return updateInsured((Insured) entity);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return listInsured((Insured) entity);
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return deleteInsured((Insured) entity);
    }

    /**
     * Reached only by direct calls: no override routes to this or to getDeclaredValue.
     */
    public ResultEntityV2<Insured> queryInsured(Insured insured) {
        String url = ApiConfig.ServerUrls.GET_INSURED;
        return postEntity(context, insured, url);
    }

    /**
     * Same call shape as queryInsured. The declared-value result also comes back typed as
     * ResultEntityV2<Insured>.
     */
    public ResultEntityV2<Insured> getDeclaredValue(Insured insured) {
        String url = ApiConfig.ServerUrls.GET_DECLARED_VALUE;
        return postEntity(context, insured, url);
    }

    public ResultEntityV2<Insured> saveInsured(Insured insured) {
        return null;
    }

    public ResultEntityV2<Insured> listInsured(Insured insured) {
        return null;
    }

    public ResultEntityV2<Insured> deleteInsured(Insured insured) {
        return null;
    }

    public ResultEntityV2<Insured> updateInsured(Insured insured) {
        return null;
    }

    public ResultEntityV2<Insured> exportInsured(Insured insured) {
        return null;
    }
}
