package com.iss.lec.modules.account.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * Callbacks for an account existence check. Each one also takes the tag given to checkExist.
 */
public interface AccountResultView extends ResultCallback {
    void onAccountResult(Account account, String tag);

    void onCheckFailed(ResultEntityV2<Account> result, String tag);

    void onCheckStarted(String tag);

    void onCheckFinished(String tag);
}
