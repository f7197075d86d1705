package com.iss.lec.modules.account.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * Update callbacks: one gets the updated Account alone, the other the full result entity.
 */
public interface AccountUpdateView extends ResultCallback {

    void onAccountUpdated(Account result);

    void onUpdateResult(ResultEntityV2<Account> result);
}
