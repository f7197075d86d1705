/*
 * Listener for company certification with three hooks: one receives a saved AccountCompanyAuth,
 * one receives the wrapped ResultEntityV2 response, and one takes no argument.
 */
package com.iss.lec.modules.me.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.AccountCompanyAuth;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 公司认证回调接口
 */
public interface AccountCompanyAuthCallback extends ResultCallback {

    void onAccountCompanyAuthSaved(AccountCompanyAuth data);

    /**
     * The only hook here that receives the full response wrapper rather than the bare entity.
     */
    void onAccountCompanyAuthResult(ResultEntityV2<AccountCompanyAuth> res);

    /**
     * 统一社会信用代码已被认证（rcode 60001）
     */
     void onCompanyCodeTaken();
}
