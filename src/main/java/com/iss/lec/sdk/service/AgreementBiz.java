/*
 * Reads an agreement by type and sends the signing request by posting an Agreement to
 * GET_AGREEMENT_BY_TYPE or GET_ORDER_AGREEMENT. queryEntity routes to queryAgreement, so a generic
 * query makes a real request. The list, save, update and delete paths go to methods that return
 * null.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.entity.subentity.Agreement;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class AgreementBiz extends BaseBiz {

    public AgreementBiz(Context context) {
        super(context);
    }

    /**
     * The Agreement is posted unchanged, including any loginToken the caller set.
     */
    public ResultEntityV2<Agreement> queryAgreement(Agreement agreement) {
        //查询协议
        return postEntity(context, agreement, ServerUrls.GET_AGREEMENT_BY_TYPE);
    }

    @Override
    public ResultEntityV2 listEntity(Entity entity) {
        return listAgreements((Agreement) entity);
    }

    /**
     * Unlike queryAgreement, this posts to GET_ORDER_AGREEMENT; the Agreement is sent as given,
     * with nothing cleared first.
     */
    public ResultEntityV2<Agreement> signAgreement(Agreement agreement) {
        //签署协议
        return postEntity(context, agreement, ServerUrls.GET_ORDER_AGREEMENT);
    }

    @Override
    public ResultEntityV2 deleteEntity(Entity entity) {
        return deleteAgreement((Agreement) entity);
    }

    @Override
    protected Type resultType() {
        // The anonymous TypeReference keeps the Agreement type argument that erasure would
        // otherwise drop.
        return new TypeReference<ResultEntityV2<Agreement>>() {
        }.getType();
    }

    public ResultEntityV2<Agreement> saveAgreement(Agreement agreement) {
        return null;
    }

    @Override
    public ResultEntityV2 updateEntity(Entity entity) {
        return updateAgreement((Agreement) entity);
    }

    public ResultEntityV2<Agreement> updateAgreement(Agreement agreement) {
        return null;
    }

    @Override
    public ResultEntityV2 saveEntity(Entity entity) {
        return saveAgreement((Agreement) entity);
    }

    public ResultEntityV2<Agreement> deleteAgreement(Agreement agreement) {
        return null;
    }

    @Override
    public ResultEntityV2 queryEntity(Entity entity) {
        return queryAgreement((Agreement) entity);
    }

    public ResultEntityV2<Agreement> listAgreements(Agreement agreement) {
        return null;
    }

}
