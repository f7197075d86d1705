/*
 * Callbacks reporting whether an account update succeeded or failed, with a typed Account result
 * and the logout hook inherited from LogoutCallback.
 */
package com.iss.lec.modules.me.ui.personalcenter.view;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;

public interface AccountModifyView extends LogoutCallback {
    void onModifySuccess(ResultEntityV2<Account> result);

    void onModifyFailure(ResultEntityV2<Account> result);
}
