/*
 * Requests an SMS verification code by sending the account with request type 503. onFinish shows
 * loading. onResult hides it, then calls onSmsCodeSent on a zero code or onSmsCodeFailed
 * otherwise, and only logs a null result. onDetach cancels and clears the pending task, and
 * nothing reaches the view once it has detached.
 */
package com.iss.lec.modules.account.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.account.view.AccountQueryView;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 获取短信验证码
 */
public class SmsCodePresenter extends BasePresenter<AccountQueryView> implements ResultListener<Account> {

    /**
     * Same tag string as ForgetPasswordPresenter's log lines.
     */
    private static final String TAG = "GetSmsCodePresenter";

    private DriverBaseNetTask request;

    public SmsCodePresenter(Context context, AccountQueryView view) {
        super(context, view);
    }

    /**
     * Each call starts a new task and replaces the stored one; only the latest is cancelled on
     * detach.
     */
    public void requestSmsCode(Account account) {
        request = new DriverBaseNetTask<Account, ResultEntityV2<Account>>(appContext, this, 503);
        request.start(account);
    }

    @Override
    public void onResult(ResultEntityV2<Account> result) {
        AccountQueryView view = getView();

        if (view != null) {
            view.onLoadingFinished();
            // A null result is logged but no result callback follows, so the view only learns that
            // loading ended.
            if (result == null) {
                Logger.e(TAG, new String[]{"获取验证码返回空数据"});
            }

            // send successful
            else if (result.rcode == 0) {
                view.onSmsCodeSent(result);
            } else {
                view.onSmsCodeFailed(result);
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
        AccountQueryView view = getView();
        if (view != null) {
            view.onLoadingStarted();
        }
    }
}
