/*
 * Asks the server, with request type 514, whether an account exists and reports to the view. Every
 * callback carries the account name being checked. This class overrides the base onResult and
 * onFinish, so the base loading callbacks and handleResult are not used.
 */
package com.iss.lec.modules.account.presenter;

import android.content.Context;

import com.iss.lec.modules.account.view.AccountResultView;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 校验用户是否存在
 */
public class CheckAccountExistPresenter extends AccountBasePresenter<AccountResultView> {
    private static final String TAG = "CheckAccountExistPresenter";

    /**
     * Name from the latest checkExist call. Results are reported under this name, so overlapping
     * checks are all labelled with the newer name.
     */
    private String accountName;

    public CheckAccountExistPresenter(Context context, AccountResultView view) {
        super(context, view);
    }

    public void checkExist(Account account, String accountName) {
        // Stored before the request is sent, so onFinish and onResult can report it.
        this.accountName = accountName;
        sendRequest(account, 514);
    }

    /**
     * Empty because onResult below handles every outcome itself.
     */
    @Override
    protected void handleResult(AccountResultView view, ResultEntityV2<Account> result) {
    }

    @Override
    public void onResult(ResultEntityV2<Account> result) {
        AccountResultView view = getView();
        if (view != null) {
            view.onCheckFinished(accountName);
            // A null result and null data both count as failure. result itself may be null when it
            // is passed to onCheckFailed.
            if (result == null || result.data == null) {
                Logger.e(TAG, new String[]{"校验用户是否存在接口返回空数据"});
                view.onCheckFailed(result, accountName);
                return;
            }


            if (result.rcode == 0) {
                view.onAccountResult(result.data, accountName);
            } else {
                view.onCheckFailed(result, accountName);
            }
        }
    }

    @Override
    public void onFinish() {
        AccountResultView view = getView();
        if (view != null) {
            view.onCheckStarted(accountName);
        }
    }
}
