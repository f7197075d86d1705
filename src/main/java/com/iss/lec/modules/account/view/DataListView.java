package com.iss.lec.modules.account.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * onPasswordResetFailed takes a raw ResultEntityV2, so callers must cast its data.
 */
public interface DataListView extends ResultCallback {
    void onPasswordReset(ResultEntityV2<Account> result);

    void onPasswordResetFailed(ResultEntityV2 result);
}
