/*
 * Connects the BaseBiz CRUD hooks to credit-level methods on CreditLevelVO. refresh is the hook
 * that reaches the server: it calls queryCreditLevel, which posts the VO to VIP_CREDIT_LEVEL_INFO
 * using the inherited context. resultType returns ResultEntityV2<CreditLevelVO> through an
 * anonymous TypeReference, so the type argument is available at runtime.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.CreditLevelVO;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 星级,等级,相关
 *
 */
public class CreditLevelService extends BaseBiz {

    public CreditLevelService(Context context) {
        super(context);
    }

    @Override
    protected Type resultType() {
        return new TypeReference<ResultEntityV2<CreditLevelVO>>() {
        }.getType();
    }

    /**
     * Routing is fixed by the bodies: load goes to list, refresh to query, remove to update, save
     * to delete and update to save. An entity that is not a CreditLevelVO throws
     * ClassCastException at the cast.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return listCreditLevel((CreditLevelVO) entity);
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return queryCreditLevel((CreditLevelVO) entity);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return updateCreditLevel((CreditLevelVO) entity);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return deleteCreditLevel((CreditLevelVO) entity);
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return saveCreditLevel((CreditLevelVO) entity);
    }

    /**
     * Returns postEntity's result for VIP_CREDIT_LEVEL_INFO without inspecting or altering it.
     */
    public ResultEntityV2<CreditLevelVO> queryCreditLevel(CreditLevelVO creditLevelVO) {
        String url = ApiConfig.ServerUrls.VIP_CREDIT_LEVEL_INFO;
        return postEntity(context, creditLevelVO, url);
    }

    public ResultEntityV2<CreditLevelVO> saveCreditLevel(CreditLevelVO vo) {
        return null;
    }

    public ResultEntityV2<CreditLevelVO> deleteCreditLevel(CreditLevelVO vo) {
        return null;
    }

    public ResultEntityV2<CreditLevelVO> updateCreditLevel(CreditLevelVO vo) {
        return null;
    }

    public ResultEntityV2<CreditLevelVO> listCreditLevel(CreditLevelVO vo) {
        return null;
    }

}
