package com.iss.lec.modules.account.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * Callbacks for saving and fetching an account, plus title binding and the end of login.
 */
public interface ProgressView extends ResultCallback {
    void onAccountSaved(Account account);

    void onAccountFetched(ResultEntityV2<Account> result);

    void bindTitleViews();

    void onLoginEnd();
}
