package com.iss.lec.modules.account.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * Registration callbacks: success gets the new Account alone, failure the full result entity.
 */
public interface AccountUpdateView extends ResultCallback {

    void onRegistered(Account result);

    void onRegisterFailed(ResultEntityV2<Account> result);
}
