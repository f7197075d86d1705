package com.iss.lec.modules.account.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * Callbacks for an SMS code verification: its start and end, its success and its failure.
 */
public interface ProgressView extends ResultCallback {
    void onCodeVerified(Account account);

    void onCodeVerifyFailed(ResultEntityV2<Account> result);

    void onVerifyStarted();

    void onVerifyFinished();
}
