/*
 * Logs a user in. login keeps the plain credentials, replaces the account's password with its
 * lowercase digest and sends request type 501. A zero code with a token and session id caches
 * both, starts the order-tracking upload service and reports success. A missing token or session
 * id reports failure, and other codes go to the view's generic onResult. The cache and service
 * steps run even after the view has detached.
 */
package com.iss.lec.modules.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.account.view.LoginResultView;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.lec.common.services.OrderTrackingController;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.util.security.DigestUtil;

import java.util.Locale;

/**
 * 登录
 */
public class LoginPresenter extends BasePresenter<LoginResultView> implements ResultListener<Account> {
    private static final String TAG = "LoginPresenter";

    private DriverBaseNetTask request;
    /**
     * Plain password from the last login call, saved before the outgoing account's password is
     * overwritten with its digest.
     */
    private String password;
    private String userName;
    private String userType;

    public LoginPresenter(Context context, LoginResultView view) {
        super(context, view);
    }

    /**
     * Mutates the passed Account in place. Passing the same object to login again would digest the
     * stored digest.
     */
    public void login(Account account) {
        userType = account.userType;
        userName = account.userName;
        password = account.password;

        // hash the password before sending
        account.password = DigestUtil.digest(password).toLowerCase(Locale.getDefault());

        // Only the latest task is kept; a repeat call does not cancel the earlier one.
        request = new DriverBaseNetTask<Account, ResultEntityV2<Account>>(appContext, this, 501);
        request.start(account);
    }

    @Override
    public void onResult(ResultEntityV2<Account> result) {
        LoginResultView view = getView();
        if (view != null) {
            view.onLoadingFinished();
        }

        // A null result is only logged; the view was already told that loading finished.
        if (result == null) {
            Logger.e(TAG, new String[]{"登录返回空数据"});
        }

        // request successful
        else if (result.rcode == 0) {
            // A zero code with a null account produces no view callback.
            Account account = result.data;
            if (account != null) {
                // Both loginToken and jsessionId are required. E.g. a token with an empty session
                // id is treated as a login failure.
                if (TextUtils.isEmpty(account.loginToken)
                        || TextUtils.isEmpty(account.jsessionId)) {
                    if (view != null) view.onLoginFailure(result);
                } else {
                    // save session id and account
                    AccountCache.saveSessionId(appContext, account.jsessionId);
                    AccountCache.saveAccount(appContext, account);

                    // Passes the application context rather than the presenter's context.
                    OrderTrackingController.getInstance().ensureUploadServiceStarted(appContext.getApplicationContext());

                    if (view != null) view.onLoginSuccess(account);
                }
            }


        } else {
            // Nonzero codes go to the view's generic onResult, not to onLoginFailure.
            if (view != null) view.onResult(result);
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
        LoginResultView view = getView();
        if (view != null) {
            view.onLoadingStarted();
        }
    }

}
