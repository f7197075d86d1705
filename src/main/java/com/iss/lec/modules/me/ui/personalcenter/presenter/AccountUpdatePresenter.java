/*
 * Sends a changed Account through a DriverBaseNetTask with method id 512 and reports the outcome
 * to an AccountModifyView. The anonymous listener starts the loading indicator in onFinish and
 * stops it in onResult, then routes CODE_SUCCESS to onModifySuccess and any other code to
 * onModifyFailure. onDetach cancels the latest task.
 */
package com.iss.lec.modules.me.ui.personalcenter.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.me.ui.personalcenter.view.AccountModifyView;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 修改账户Presenter
 */
public class AccountUpdatePresenter extends LoginAwarePresenter<AccountModifyView> {

    private DriverBaseNetTask<Account, ResultEntityV2<Account>> task;

    public AccountUpdatePresenter(Context context, AccountModifyView view) {
        super(context, view);
    }

    public void updateAccount(Account account) {

        // A new task and listener are made per call, replacing any earlier task in the field.
        task = new DriverBaseNetTask<Account, ResultEntityV2<Account>>(this.appContext, new ResultListener<Account>() {
            @Override
            public void onResult(ResultEntityV2<Account> result) {
                AccountModifyView view = getView();
                if (null != view) {
                    view.onLoadingFinished();
                    // A null result only stops the loading indicator; neither success nor failure
                    // is reported.
                    if (null != result) {
                        if (result.rcode == ResultCodes.CODE_SUCCESS) {
                            view.onModifySuccess(result);
                        } else {
                            view.onModifyFailure(result);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                AccountModifyView view = getView();
                if (null != view) {
                    view.onLoadingStarted();
                }
            }
        }, 512);
        task.startTask(new Account[]{account});
    }

    /**
     * The task is cancelled but the field keeps its reference.
     */
    @Override
    protected void onDetach() {
        if (null != task) {
            task.cancelTask();
        }
    }
}
