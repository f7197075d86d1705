/*
 * Callbacks an account-loading presenter uses to report a loaded account or a failed load; logout
 * is inherited from LogoutCallback.
 */
package com.iss.lec.modules.me.ui.personalcenter.view;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;

public interface AccountLoadView extends LogoutCallback {
    void onAccountLoaded(ResultEntityV2<Account> result);

    void onAccountLoadFailed(ResultEntityV2<Account> result);
}
