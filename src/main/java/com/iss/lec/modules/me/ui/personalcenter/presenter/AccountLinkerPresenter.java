/*
 * Serves as the base for presenters that send an AccountLinkerEntity request to a given method id.
 * linkAccount checks for an attached view and a login session, then starts a DriverBaseNetTask
 * with this object as listener. The listener starts the view's loading indicator in onFinish and
 * stops it in onResult, then hands the raw result to the subclass through handleLinkerResult.
 * onDetach cancels and clears the task.
 */
package com.iss.lec.modules.me.ui.personalcenter.presenter;

import android.content.Context;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.sdk.entity.subentity.AccountLinkerEntity;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 账户关联信息Presenter基类
 */
abstract class AccountLinkerPresenter<T extends LogoutCallback> extends LoginAwarePresenter<T> implements ResultListener<AccountLinkerEntity> {

    private DriverBaseNetTask<AccountLinkerEntity, ResultEntityV2<AccountLinkerEntity>> task;

    public AccountLinkerPresenter(Context context, T view) {
        super(context, view);
    }

    /**
     * Called only while a view is attached; result may be null, so implementations handle that
     * case.
     */
    protected abstract void handleLinkerResult(T view, ResultEntityV2<AccountLinkerEntity> result);

    void linkAccount(AccountLinkerEntity linker, int methodId) {
        T view = getView();
        if (null != view) {
            // With no session the view is asked to log out and no request is sent; with no view
            // nothing happens at all.
            if (!isLoggedIn()) {
                view.logout();
            } else {
                // Each call replaces the stored task; methodId comes from the subclass and selects
                // the request.
                task = new DriverBaseNetTask<AccountLinkerEntity, ResultEntityV2<AccountLinkerEntity>>(this.appContext, this, methodId);
                task.startTask(new AccountLinkerEntity[]{linker});
            }
        }
    }

    @Override
    public void onResult(ResultEntityV2<AccountLinkerEntity> result) {
        T view = getView();
        if (null != view) {
            view.onLoadingFinished();
            handleLinkerResult(view, result);

        }
    }

    @Override
    protected void onDetach() {
        if (null != task) {
            task.cancelTask();
            task = null;
        }
    }

    @Override
    public void onFinish() {
        T view = getView();
        if (null != view) {
            view.onLoadingStarted();
        }
    }
}
