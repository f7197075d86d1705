/*
 * Sends account requests (login, logout, registration, verification codes, password changes,
 * profile and phone updates) by posting the given Account to a fixed ServerUrls entry through the
 * inherited postEntity, with resultType giving the full ResultEntityV2<Account> type. Several of
 * them set loginToken to null on the caller's object before posting, and getAccountInfo fills in
 * permission keys first. Logout posts through a throwaway BaseNetBizV4 whose resultType defers to
 * this class. The generic Entity overrides route to parse methods that return null without a
 * request.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.biz.BaseNetBizV4;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 账户管理流程
 */
public class AccountBiz extends BaseBiz {

    /**
     * The Context goes to BaseBiz; each request method passes the inherited context field on to
     * postEntity.
     */
    public AccountBiz(Context context) {
        super(context);
    }

    /**
     * The Account is posted unchanged, with whatever loginToken the caller set.
     */
    public ResultEntityV2<Account> login(Account account) {
        //登录
        return postEntity(context, account, ServerUrls.LOGIN);
    }

    @Override
    public ResultEntityV2 listEntity(Entity entity) {
        // The cast means an Entity that is not an Account throws ClassCastException before any
        // call is made.
        return parseAccountList((Account) entity);
    }

    public ResultEntityV2<Account> logout(Account account) {
        // 临时请求对象，只借用其发送逻辑，结果类型沿用外部类
        return new BaseNetBizV4() {
            // createResult and defaultParams return null here, and the generic overrides below
            // lead to methods returning null; the code here calls only the inherited postEntity on
            // this object.
            @Override
            protected ResultEntityV2<Account> createResult() {
                return null;
            }

            @Override
            protected HashMap<String, String> defaultParams() {
                return null;
            }

            @Override
            protected Type resultType() {
                return AccountBiz.this.resultType();
            }

            public ResultEntityV2<Account> stubQuery(Account entity) {
                return null;
            }

            @Override
            public ResultEntityV2 listEntity(Entity entity) {
                return stubCallback((Account) entity);
            }

            public ResultEntityV2<Account> stubModify(Account entity) {
                return null;
            }

            @Override
            public ResultEntityV2 deleteEntity(Entity entity) {
                return stubUpdate((Account) entity);
            }

            public ResultEntityV2<Account> stubSave(Account entity) {
                return null;
            }

            @Override
            public ResultEntityV2 updateEntity(Entity entity) {
                return stubSave((Account) entity);
            }

            public ResultEntityV2<Account> stubUpdate(Account entity) {
                return null;
            }

            @Override
            public ResultEntityV2 saveEntity(Entity entity) {
                return stubModify((Account) entity);
            }

            public ResultEntityV2<Account> stubCallback(Account entity) {
                return null;
            }

            @Override
            public ResultEntityV2 queryEntity(Entity entity) {
                return stubQuery((Account) entity);
            }
        }.postEntity(context, account, ServerUrls.LOGOUT);
    }

    @Override
    public ResultEntityV2 deleteEntity(Entity entity) {
        return parseAccountDelete((Account) entity);
    }

    @Override
    protected Type resultType() {
        // The anonymous TypeReference subclass keeps the Account type argument at runtime; a plain
        // class literal would give only the erased, raw ResultEntityV2.
        return new TypeReference<ResultEntityV2<Account>>() {
        }.getType();
    }

    public ResultEntityV2<Account> register(Account account) {
        //注册
        account.loginToken = null;
        return postEntity(context, account, ServerUrls.REGISTER);
    }

    @Override
    public ResultEntityV2 updateEntity(Entity entity) {
        return parseAccountUpdate((Account) entity);
    }

    public ResultEntityV2<Account> getVerifyMsg(Account account) {
        //验证码
        account.loginToken = null;
        return postEntity(context, account, ServerUrls.GET_VERIFY_MSG);
    }

    @Override
    public ResultEntityV2 saveEntity(Entity entity) {
        return parseAccountSave((Account) entity);
    }

    public ResultEntityV2<Account> checkVerifyMsg(Account account) {
        //检查手机验证码
        account.loginToken = null;
        return postEntity(context, account, ServerUrls.CHECK_VERIFY_MSG);
    }

    @Override
    public ResultEntityV2 queryEntity(Entity entity) {
        return parseAccountQuery((Account) entity);
    }

    /**
     * Unlike forgetPassword, the token is left in place, so this request goes out with the
     * caller's loginToken.
     */
    public ResultEntityV2<Account> modifyPassword(Account account) {
        //修改密码
        return postEntity(context, account, ServerUrls.MODIFY_PASSWORD);
    }

    public ResultEntityV2<Account> forgetPassword(Account account) {
        //忘记密码
        account.loginToken = null;
        return postEntity(context, account, ServerUrls.FORGET_PASSWORD);
    }

    public ResultEntityV2<Account> getAccountInfo(Account account) {
        // A new list replaces any permissionKeys already on the Account, so keys the caller set
        // are dropped, and the fixed list stays on the object after the call.
        account.permissionKeys = new ArrayList<>();
        account.permissionKeys.add("com.isoftstone.hyec.accountManage.account.profileMaintenance:update");
        account.permissionKeys.add("com.isoftstone.hyec.accountManage.account.enterpriseMatenance:linkmanEdit");
        account.permissionKeys.add("com.isoftstone.hyec.accountManage.account.enterPriseAccount:headEdit");
        account.permissionKeys.add("com.isoftstone.hyec.accountManage.account.enterPriseAccount:mobilePhoneEdit");
        account.permissionKeys.add("com.isoftstone.hyec.accountManage.account.enterPriseAccount:mobilePhoneEdit");
        account.permissionKeys.add("com.isoftstone.hyec.accountManage.account.enterpriseMatenance:basicInfEdit");

        account.permissionKeys.add("com.isoftstone.hyec.homePage.carry.carryManagement:query");
        account.permissionKeys.add("com.isoftstone.hyec.error.errorService.errorServieList:search");
        return postEntity(context, account, ServerUrls.GET_ACCOUNT_INFO);
    }

    public ResultEntityV2<Account> sendAppId(Account account) {
        return postEntity(context, account, ServerUrls.SEND_APP_ID);
    }

    public ResultEntityV2<Account> validateAccount(Account account) {
        //调用验证手机码验账户
        account.loginToken = null;
        return postEntity(context, account, ServerUrls.VALIDATE_ACCOUNT);
    }

    public ResultEntityV2<Account> searchCompanyNameList(Account account) {
        // The company name search is posted without a token, as the pre-login calls are.
        account.loginToken = null;
        return postEntity(context, account, ServerUrls.SEARCH_COMPANY_NAME_LIST_BY_KEY);
    }

    public ResultEntityV2<Account> updateAccountInfo(Account account) {
        //修改账户接口
        return postEntity(context, account, ServerUrls.UPDATE_ACCOUNT_INFO);
    }

    public ResultEntityV2<Account> updateAccountPhone(Account account) {
        //修改手机号(登录后)
        return postEntity(context, account, ServerUrls.UPDATE_ACCOUNT_PHONE_AS_LOGIN);
    }

    public ResultEntityV2<Account> queryUserIsMonthly(Account account) {
        return postEntity(context, account, ServerUrls.QUERY_USER_IS_MONTHLY);
    }

    /**
     * Query, save, update, delete and list parsing all return null here, so each generic Entity
     * override in this class yields null.
     */
    public ResultEntityV2<Account> parseAccountQuery(Account account) {
        return null;
    }

    public ResultEntityV2<Account> parseAccountSave(Account account) {
        return null;
    }

    public ResultEntityV2<Account> parseAccountUpdate(Account account) {
        return null;
    }

    public ResultEntityV2<Account> parseAccountDelete(Account account) {
        return null;
    }

    public ResultEntityV2<Account> parseAccountList(Account account) {
        return null;
    }
}
