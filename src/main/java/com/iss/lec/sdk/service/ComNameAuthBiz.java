/*
 * Reads and updates company name authentication by posting a ComNameAuth to
 * GET_COMPANY_NAME_AUTH_INFO or UPDATE_COMPANY_NAME_AUTH. queryEntity reaches the read and
 * listEntity reaches the update. The save, update and delete overrides route to methods that
 * return null.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.entity.subentity.ComNameAuth;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class ComNameAuthBiz extends BaseBiz {

    public ComNameAuthBiz(Context context) {
        super(context);
    }

    public ResultEntityV2<ComNameAuth> submitComNameAuth(ComNameAuth comNameAuth) {
        //更改认证信息
        return postEntity(context, comNameAuth, ServerUrls.UPDATE_COMPANY_NAME_AUTH);
    }

    @Override
    public ResultEntityV2 listEntity(Entity entity) {
        // A generic list call therefore sends the authentication change to the server, not a read.
        return submitComNameAuth((ComNameAuth) entity);
    }

    public ResultEntityV2<ComNameAuth> queryComNameAuth(ComNameAuth comNameAuth) {
        // The ComNameAuth is posted unchanged to fetch the current authentication info.
        return postEntity(context, comNameAuth, ServerUrls.GET_COMPANY_NAME_AUTH_INFO);
    }

    @Override
    public ResultEntityV2 deleteEntity(Entity entity) {
        return deleteComNameAuth((ComNameAuth) entity);
    }

    @Override
    protected Type resultType() {
        // The anonymous TypeReference keeps the ComNameAuth type argument at runtime for the
        // result type.
        return new TypeReference<ResultEntityV2<ComNameAuth>>(){}.getType();
    }

    public ResultEntityV2<ComNameAuth> saveComNameAuth(ComNameAuth comNameAuth) {
        return null;
    }

    @Override
    public ResultEntityV2 updateEntity(Entity entity) {
        return updateComNameAuth((ComNameAuth) entity);
    }

    public ResultEntityV2<ComNameAuth> updateComNameAuth(ComNameAuth comNameAuth) {
        return null;
    }

    @Override
    public ResultEntityV2 saveEntity(Entity entity) {
        return saveComNameAuth((ComNameAuth) entity);
    }

    public ResultEntityV2<ComNameAuth> deleteComNameAuth(ComNameAuth comNameAuth) {
        return null;
    }

    @Override
    public ResultEntityV2 queryEntity(Entity entity) {
        return queryComNameAuth((ComNameAuth) entity);
    }
}
