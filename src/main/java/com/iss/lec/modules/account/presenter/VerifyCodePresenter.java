/*
 * Verifies an SMS code. verifyCode sends the account through the base class with request type 506.
 * This class overrides onFinish and onResult to use the view's verify-specific callbacks instead
 * of the base loading ones. A zero code passes the returned data to onCodeVerified, other codes go
 * to onCodeVerifyFailed, and a null result is only logged.
 */
package com.iss.lec.modules.account.presenter;

import android.content.Context;

import com.iss.lec.modules.account.view.ProgressView;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.component.imagecachev2.uil.core.ImageLoaderLog;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 校验验证码
 */
public class VerifyCodePresenter extends AccountBasePresenter<ProgressView> {

    private DriverBaseNetTask request;

    public VerifyCodePresenter(Context context, ProgressView view) {
        super(context, view);

    }


    public void verifyCode(Account account) {
        sendRequest(account, 506);
    }


    @Override
    public void onResult(ResultEntityV2<Account> result) {
        ProgressView view = getView();
        if (view != null) {

            // Signals the end of verification before the result is inspected, so the view leaves
            // its busy state even for a null result.
            view.onVerifyFinished();

            if (result == null) {
                Logger.e(ImageLoaderLog.TAG, new String[]{"校验验证码返回空数据"});
            } else if (0 == result.rcode) {
                // result.data is forwarded even if it is null.
                view.onCodeVerified(result.data);
            } else {
                view.onCodeVerifyFailed(result);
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
        ProgressView view = getView();
        if (view != null) {
            // Uses the verify-specific start callback rather than the base class's
            // onLoadingStarted.
            view.onVerifyStarted();
        }
    }

    /**
     * Empty because the overridden onResult never calls it.
     */
    @Override
    protected void handleResult(ProgressView view, ResultEntityV2<Account> entity) {
    }
}
