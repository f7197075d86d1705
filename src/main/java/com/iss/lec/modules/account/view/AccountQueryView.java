package com.iss.lec.modules.account.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * Callbacks for an SMS code request: one when the code was sent, one when the request failed.
 */
public interface AccountQueryView extends ResultCallback {

    void onSmsCodeSent(ResultEntityV2<Account> result);

    void onSmsCodeFailed(ResultEntityV2<Account> result);
}
