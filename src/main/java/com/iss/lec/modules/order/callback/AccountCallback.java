/*
 * Adds to ResultCallback two Account hooks: saveAccount takes a bare Account, and accountResult
 * takes one wrapped in ResultEntityV2.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;

public interface AccountCallback extends ResultCallback {
    void saveAccount(Account data);

    void accountResult(ResultEntityV2<Account> result);
}
