/*
 * Submits a company authentication change for an account by posting an AccountCompanyAuth to
 * ACCOUNT_UPDATE_COMPANY_NAME_AUTH. submitAccountCompanyAuth is the one method here that posts;
 * listEntity routes to it, while the query, save, update and delete paths go to methods that
 * return null. resultType gives the full ResultEntityV2<AccountCompanyAuth> type.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.entity.subentity.AccountCompanyAuth;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class AccountCompanyAuthBiz extends BaseBiz{

    public AccountCompanyAuthBiz(Context context) {
        super(context);
    }

    public ResultEntityV2<AccountCompanyAuth> submitAccountCompanyAuth(AccountCompanyAuth companyAuth) {
        //更改账户企业认证
        return postEntity(context, companyAuth, ServerUrls.ACCOUNT_UPDATE_COMPANY_NAME_AUTH);
    }

    @Override
    public ResultEntityV2 listEntity(Entity entity) {
        // A generic list call therefore submits the change; an Entity that is not an
        // AccountCompanyAuth throws ClassCastException at the cast.
        return submitAccountCompanyAuth((AccountCompanyAuth) entity);
    }

    public ResultEntityV2<AccountCompanyAuth> queryAccountCompanyAuth(AccountCompanyAuth companyAuth) {
        return null;
    }

    @Override
    public ResultEntityV2 deleteEntity(Entity entity) {
        return deleteAccountCompanyAuth((AccountCompanyAuth) entity);
    }

    @Override
    protected Type resultType() {
        // The anonymous TypeReference keeps the AccountCompanyAuth type argument that a class
        // literal would lose to erasure.
        return new TypeReference<ResultEntityV2<AccountCompanyAuth>>(){}.getType();
    }

    public ResultEntityV2<AccountCompanyAuth> saveAccountCompanyAuth(AccountCompanyAuth companyAuth) {
        return null;
    }

    @Override
    public ResultEntityV2 updateEntity(Entity entity) {
        return updateAccountCompanyAuth((AccountCompanyAuth) entity);
    }

    public ResultEntityV2<AccountCompanyAuth> updateAccountCompanyAuth(AccountCompanyAuth companyAuth) {
        return null;
    }

    @Override
    public ResultEntityV2 saveEntity(Entity entity) {
        return saveAccountCompanyAuth((AccountCompanyAuth) entity);
    }

    public ResultEntityV2<AccountCompanyAuth> deleteAccountCompanyAuth(AccountCompanyAuth companyAuth) {
        return null;
    }

    @Override
    public ResultEntityV2 queryEntity(Entity entity) {
        return queryAccountCompanyAuth((AccountCompanyAuth) entity);
    }
}
