/*
 * Resets a forgotten password by sending the account with request type 509 and reporting to a
 * DataListView. onFinish shows loading. onResult hides it, then calls onPasswordReset on a zero
 * code or onPasswordResetFailed otherwise, and only logs a null result. onDetach cancels the
 * pending task.
 */
package com.iss.lec.modules.account.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.account.view.DataListView;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

public class ForgetPasswordPresenter extends BasePresenter<DataListView> implements ResultListener<Account> {

    /**
     * Same tag string as SmsCodePresenter, so log lines from both presenters read alike.
     */
    private static final String TAG = "GetSmsCodePresenter";

    private DriverBaseNetTask request;

    public ForgetPasswordPresenter(Context context, DataListView view) {
        super(context, view);
    }

    /**
     * The account is sent as given; this presenter does not hash its password.
     */
    public void resetPassword(Account account) {
        request = new DriverBaseNetTask<Account, ResultEntityV2<Account>>(appContext, this, 509);
        request.start(account);
    }

    @Override
    public void onResult(ResultEntityV2<Account> result) {
        DataListView view = getView();
        if (view != null) {
            view.onLoadingFinished();
            // A null result is only logged; the view gets no result callback.
            if (result == null) {
                Logger.e(TAG, new String[]{"找回密码返回空数据"});
            }

            // send successful
            else if (result.rcode == 0) {
                view.onPasswordReset(result);
            } else {
                // error happened
                view.onPasswordResetFailed(result);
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
        DataListView view = getView();
        if (view != null) {
            view.onLoadingStarted();
        }
    }
}
