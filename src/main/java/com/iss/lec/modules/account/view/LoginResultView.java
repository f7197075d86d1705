/*
 * Login outcome callbacks: success receives the logged-in Account alone, and failure receives the
 * full result entity.
 */
package com.iss.lec.modules.account.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;

public interface LoginResultView extends ResultCallback {

    public void onLoginSuccess(Account result);

    public void onLoginFailure(ResultEntityV2<Account> result);

}
