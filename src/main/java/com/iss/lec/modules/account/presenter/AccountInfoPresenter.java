/*
 * Fetches account info with request type 601 for a login-aware view. A zero result code with data
 * asks the view to save the account. A zero code without data, or a nonzero code, goes to
 * onLoginResult, and a null result is only logged. The latest task is cancelled on detach.
 */
package com.iss.lec.modules.account.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.account.view.LoginSaveView;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 获取用户信息
 */

public class AccountInfoPresenter
        extends LoginAwarePresenter<LoginSaveView>
        implements ResultListener<Account> {
    private static final String TAG = "GetAcountInfoPresenter";
    /**
     * Most recent task; onDetach cancels it and clears the field.
     */
    private DriverBaseNetTask<Account, ResultEntityV2<Account>> request;

    public AccountInfoPresenter(Context context, LoginSaveView view) {
        super(context, view);
    }

    /**
     * Starts the request even if no view is attached. A second call replaces the stored task
     * without cancelling the first.
     */
    public void requestAccountInfo(Account account) {
        request = new DriverBaseNetTask<Account, ResultEntityV2<Account>>(appContext, this, 601);
        request.start(account);
    }

    @Override
    public void onResult(ResultEntityV2<Account> result) {
        // A null result is only logged; the view's loading state is not cleared in that case.
        if (result == null) {
            Logger.e(TAG, new String[]{"获取账户信息为空"});
        } else {
            LoginSaveView view = getView();
            if (view != null) {
                view.onLoadingFinished();
                if (result.rcode == 0) {
                    if (result.data != null) {
                        // Success: the view persists the returned account.
                        view.saveAccount(result.data);
                    } else {
                        Logger.e(new String[]{"null entity"});
                        // A zero code with no data goes to the same handler as an error code.
                        view.onLoginResult(result);
                    }

                } else {
                    view.onLoginResult(result);
                }
            }
        }
    }

    @Override
    protected void onDetach() {
        // Cancels the pending request so that no result arrives after detach.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onFinish() {
        LoginSaveView view = getView();
        if (view != null) {
            view.onLoadingStarted();
        }
    }

}
