/*
 * Sends AbnormalCommunication requests to endpoints from ApiConfig.ServerUrls through postEntity.
 * Three methods reach the server: queryAbnormal, getInvitedOrCreatedList and updateAbnormal, each
 * logging the tag and URL at debug level before posting. The generic refresh, update, save, remove
 * and load calls are routed to the named methods. resultType gives the full generic result type.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.AbnormalCommunication;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

import java.lang.reflect.Type;

public class AbnormalCommunicationBiz extends BaseBiz {
    private static final String TAG = "AbnormalCommunicationBiz";

    public AbnormalCommunicationBiz(Context context) {
        super(context);
    }

    public ResultEntityV2<AbnormalCommunication> listAbnormal(AbnormalCommunication query) {

        return null;
    }

    public ResultEntityV2<AbnormalCommunication> queryAbnormal(AbnormalCommunication query) {
        // Logs the tag and endpoint together at debug level before posting the query unchanged.
        Logger.debug(new String[]{TAG, ApiConfig.ServerUrls.GET_ERROR_RECORD_LIST});
        return postEntity(context, query, ApiConfig.ServerUrls.GET_ERROR_RECORD_LIST);
    }

    public ResultEntityV2<AbnormalCommunication> deleteAbnormal(AbnormalCommunication delete) {

        return null;
    }

    /**
     * Not reached through any generic call below; it is available only by direct call.
     */
    public ResultEntityV2<AbnormalCommunication> getInvitedOrCreatedList(AbnormalCommunication query) {
        Logger.debug(new String[]{TAG, ApiConfig.ServerUrls.GET_BE_INVITED_OR_CREATED_BY_ME_LIST});
        return postEntity(context, query, ApiConfig.ServerUrls.GET_BE_INVITED_OR_CREATED_BY_ME_LIST);
    }

    public ResultEntityV2<AbnormalCommunication> getAbnormalDetail(AbnormalCommunication query) {
        return null;
    }

    public ResultEntityV2<AbnormalCommunication> updateAbnormal(AbnormalCommunication update) {
        Logger.debug(new String[]{TAG, ApiConfig.ServerUrls.SUBMIT_ERROR_RECORD});
        return postEntity(context, update, ApiConfig.ServerUrls.SUBMIT_ERROR_RECORD);
    }


    @Override
    protected Type resultType() {
        // The anonymous TypeReference subclass keeps the full
        // ResultEntityV2<AbnormalCommunication> type, which erasure would strip from a plain class
        // literal.
        return new TypeReference<ResultEntityV2<AbnormalCommunication>>() {
        }.getType();
    }

    /**
     * Generic calls map as follows: refresh to listAbnormal, update to queryAbnormal, save to
     * getAbnormalDetail, remove to updateAbnormal and load to deleteAbnormal. Each cast throws
     * ClassCastException for any other entity type.
     */
    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return listAbnormal((AbnormalCommunication) entity);
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return queryAbnormal((AbnormalCommunication) entity);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return getAbnormalDetail((AbnormalCommunication) entity);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return updateAbnormal((AbnormalCommunication) entity);
    }

    @Override
    public ResultEntityV2 load(Entity entity) {
        return deleteAbnormal((AbnormalCommunication) entity);
    }
}
