/*
 * Callback that receives the accounts matching a company name search, listed in the result's
 * dataList.
 */
package com.iss.lec.modules.account.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;

public interface CompanyListView extends ResultCallback {
    void onCompanyListResult(ResultEntityV2<Account> result);
}
