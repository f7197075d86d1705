package com.iss.lec.modules.account.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * Account callbacks for single results and result lists. Most of them also take a tag string.
 */
public interface AccountResultView extends ResultCallback {
    void onAccountResult(Account account, String tag);

    void onAccountsResult(ResultEntityV2<Account> result, String tag);

    void onUserNameChecked(String tag);

    void onMessage(String msg);
}
