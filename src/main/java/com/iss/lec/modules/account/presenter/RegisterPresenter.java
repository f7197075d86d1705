/*
 * Registers a new account. register replaces the account's password with its lowercase digest and
 * sends request type 502. onFinish puts the view into loading. onResult clears it, then calls
 * onRegistered with the returned data on a zero code or onRegisterFailed otherwise, and only logs
 * a null result. onDetach cancels the pending task.
 */
package com.iss.lec.modules.account.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.account.view.AccountUpdateView;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.util.security.DigestUtil;

import java.util.Locale;

/**
 * 注册
 */
public class RegisterPresenter extends BasePresenter<AccountUpdateView> implements ResultListener<Account> {
    private static final String TAG = "RegisterPresenter";

    private DriverBaseNetTask request;

    public RegisterPresenter(Context context, AccountUpdateView view) {
        super(context, view);
    }


    /**
     * Modifies the caller's Account in place; passing the same object twice would hash an already
     * hashed password.
     */
    public void register(Account account) {
        // Lowercasing uses the device's default locale.
        account.password = DigestUtil.digest(account.password).toLowerCase(Locale.getDefault());
        request = new DriverBaseNetTask<Account, ResultEntityV2<Account>>(appContext, this, 502);
        request.start(account);
    }

    @Override
    public void onResult(ResultEntityV2<Account> result) {

        // All handling is skipped once the view has detached, including the null-result log.
        AccountUpdateView view = getView();
        if (view != null) {
            view.onLoadingFinished();

            if (result == null) {
                Logger.e(TAG, new String[]{"注册返回空数据"});
            }

            // registration successful
            else if (result.rcode == 0) {
                // result.data may be null and is forwarded as is.
                view.onRegistered(result.data);
            }

            // error happened
            else {
                view.onRegisterFailed(result);
            }
        }

    }

    @Override
    protected void onDetach() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onFinish() {
        AccountUpdateView view = getView();
        if (view != null) {
            view.onLoadingStarted();
        }
    }
}
