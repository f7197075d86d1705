/*
 * Fetches member level details by posting a VipLevelDetailVO to VIP_LEVEL_DETAIL through
 * listVipLevels. That request can be called directly or reached through saveEntity. queryVipLevel
 * and the other generic paths return null without a request.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.entity.subentity.VipLevelDetailVO;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class VipLevelBiz extends BaseBiz {

    /**
     * The Context goes to BaseBiz, and listVipLevels passes the inherited context field on to
     * postEntity.
     */
    public VipLevelBiz(Context context) {super(context);}

    public ResultEntityV2<VipLevelDetailVO> queryVipLevel(VipLevelDetailVO vo) {
        return null;
    }

    @Override
    public ResultEntityV2 listEntity(Entity entity) {
        return deleteVipLevel((VipLevelDetailVO) entity);
    }

    public ResultEntityV2<VipLevelDetailVO> listVipLevels(VipLevelDetailVO vo) {
        //会员信息
        return postEntity(context, vo, ServerUrls.VIP_LEVEL_DETAIL);
    }

    @Override
    public ResultEntityV2 deleteEntity(Entity entity) {
        return saveVipLevel((VipLevelDetailVO) entity);
    }

    @Override
    protected Type resultType() {
        // The anonymous TypeReference keeps the VipLevelDetailVO type argument that erasure would
        // otherwise drop.
        return new TypeReference<ResultEntityV2<VipLevelDetailVO>>(){}.getType();
    }

    public ResultEntityV2<VipLevelDetailVO> fetchVipLevelDetail(VipLevelDetailVO vo) {
        return null;
    }

    @Override
    public ResultEntityV2 updateEntity(Entity entity) {
        return fetchVipLevelDetail((VipLevelDetailVO) entity);
    }

    public ResultEntityV2<VipLevelDetailVO> saveVipLevel(VipLevelDetailVO vo) {
        return null;
    }

    @Override
    public ResultEntityV2 saveEntity(Entity entity) {
        // A generic save call therefore performs the level detail read; the VO is posted
        // unchanged.
        return listVipLevels((VipLevelDetailVO) entity);
    }

    public ResultEntityV2<VipLevelDetailVO> deleteVipLevel(VipLevelDetailVO vo) {
        return null;
    }

    @Override
    public ResultEntityV2 queryEntity(Entity entity) {
        return queryVipLevel((VipLevelDetailVO) entity);
    }
}
