/*
 * Fetches the current account through a DriverBaseNetTask and reports the outcome to an
 * AccountLoadView. loadAccount records whether progress should be shown, builds a task with this
 * presenter as listener, and starts it with the given Account. The listener's onFinish starts the
 * loading indicator only when showProgress was requested; onResult always stops it when a view is
 * attached. onResult then reports success or failure, and on success also writes the account to
 * AccountCache. onDetach cancels any running task.
 */
package com.iss.lec.modules.me.ui.personalcenter.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.me.ui.personalcenter.view.AccountLoadView;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 获取账户信息Presenter
 */
public class AccountInfoPresenter extends LoginAwarePresenter<AccountLoadView> implements ResultListener<Account> {

    private static final String TAG = "GetAccountInfoPresenter";

    private DriverBaseNetTask<Account, ResultEntityV2<Account>> task;

    /**
     * Read in onFinish; set again on every loadAccount call, so the most recent call decides.
     */
    private boolean showProgress;

    public AccountInfoPresenter(Context context, AccountLoadView view) {
        super(context, view);
    }

    public void loadAccount(Account account, boolean showProgress) {
        this.showProgress = showProgress;
        // Each call replaces the task field with a new task, so onDetach cancels only the latest
        // one; 601 is the method id passed to the task.
        task = new DriverBaseNetTask<Account, ResultEntityV2<Account>>(this.appContext, this,
                601);
        task.startTask(new Account[]{account});
    }

    @Override
    public void onResult(ResultEntityV2<Account> result) {
        // onLoadingFinished is called even when showProgress was false.
        AccountLoadView view = getView();
        if (view != null)
            view.onLoadingFinished();
        if (view != null && result != null) {
            // 获取账户信息结果成功
            if (result.rcode == ResultCodes.CODE_SUCCESS && result.data != null) {
                // Success needs both CODE_SUCCESS and non-null data; a success code with null data
                // is reported as a failure.
                view.onAccountLoaded(result);
                //获取账户信息成功再更新到本地
                AccountCache.saveAccount(this.appContext, result.data);
            } else {
                view.onAccountLoadFailed(result);
            }
        } else {
            // Reached when either the view is gone or the result is null; in both cases nothing is
            // cached.
            Logger.e(TAG, new String[]{"获取账户信息返回空数据"});
        }
    }

    @Override
    protected void onDetach() {
        if (task != null) {
            task.cancelTask();
            task = null;
        }
    }

    @Override
    public void onFinish() {
        AccountLoadView view = getView();
        if (view != null && showProgress) {
            view.onLoadingStarted();
        }
    }
}
