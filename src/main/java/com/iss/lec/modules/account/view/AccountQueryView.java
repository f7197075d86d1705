package com.iss.lec.modules.account.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * Separate callbacks for a single account's info and for an account list.
 */
public interface AccountQueryView extends ResultCallback {

    void onAccountInfoResult(ResultEntityV2<Account> result);

    void onAccountListResult(ResultEntityV2<Account> result);
}
