/*
 * Builds QualityParam requests for three endpoints behind BaseBiz's verbs, each verb casting its
 * Entity to QualityParam first. update posts to QUERY_QUALITY_INFOS_BY_BELONG after filling a
 * fixed set of permission keys. remove posts to SUBMIT_QUALITY_INFO through updateQualityParam,
 * and refresh posts to GET_QUALITY_INFO through queryQualityParam. All three use the four-argument
 * postEntity with true. load and save reach handlers that send nothing.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.QualityParam;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class QualityParamRequest extends BaseBiz {
    public QualityParamRequest(Context context) {
        super(context);
    }

    @Override
    public ResultEntityV2 load(Entity entity) {
        return listQualityParam((QualityParam)entity);
    }

    @Override
    protected Type resultType() {
        // Returns ResultEntityV2<QualityParam> as a full Type; the anonymous subclass keeps the
        // argument past erasure.
        return new TypeReference<ResultEntityV2<QualityParam>>(){}.getType();
    }

    public ResultEntityV2<QualityParam> listQualityParam(QualityParam qualityParam){
        return null;
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return deleteQualityParam((QualityParam)entity);
    }

    public ResultEntityV2<QualityParam> deleteQualityParam(QualityParam qualityParam){
        return null;
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        // update() posts to QUALITY_INFOS_BY_BELONG by way of queryQualityInfosByBelong.
        return queryQualityInfosByBelong((QualityParam) entity);
    }

    /**
     * Replaces permissionKeys with a new list of exactly five fixed keys. Keys the caller put
     * there are dropped rather than merged, and calling this twice on one object still leaves five
     * keys, not ten.
     */
    private void initPermissionKeys(QualityParam qualityParam) {
        qualityParam.permissionKeys = new ArrayList<>();
        qualityParam.permissionKeys.add("com.isoftstone.hyec.accountManage.account.personAuthenticate:personRealName");
        qualityParam.permissionKeys.add("com.isoftstone.hyec.accountManage.account.personAuthenticate:personRoad");
        qualityParam.permissionKeys.add("com.isoftstone.hyec.accountManage.account.companyAuthenticate:comRealName");
        qualityParam.permissionKeys.add("com.isoftstone.hyec.accountManage.account.companyAuthenticate:comRoad");
        qualityParam.permissionKeys.add("com.isoftstone.hyec.accountManage.account.companyAuthenticate:comAir");
    }

    public ResultEntityV2<QualityParam> queryQualityInfosByBelong(QualityParam qualityParam){
        // The service list answers these keys (authEntitys): the authentication screen opens its rows by them.
        initPermissionKeys(qualityParam);
        // The keys stay on the passed object after this call. Reusing that same QualityParam for
        // updateQualityParam or queryQualityParam would carry them into that call as well.
        return postEntity(context, qualityParam, ServerUrls.QUERY_QUALITY_INFOS_BY_BELONG, true);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return updateQualityParam((QualityParam)entity);
    }

    public ResultEntityV2<QualityParam> updateQualityParam(QualityParam qualityParam){
        return postEntity(context, qualityParam, ServerUrls.SUBMIT_QUALITY_INFO, true);
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return queryQualityParam((QualityParam)entity);
    }

    public ResultEntityV2<QualityParam> queryQualityParam(QualityParam qualityParam){
        return postEntity(context, qualityParam, ServerUrls.GET_QUALITY_INFO, true);
    }

}
