/*
 * Lets the login flow store an account and report its raw result; logout comes from
 * LogoutCallback.
 */
package com.iss.lec.modules.account.view;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;

public interface LoginSaveView extends LogoutCallback {

    public void saveAccount(Account account);

    public void onLoginResult(ResultEntityV2<Account> result);
}
