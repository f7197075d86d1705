/*
 * Shared base for account presenters that send one Account request through DriverBaseNetTask and
 * report the outcome to a view. sendRequest starts the task with a type code, and onFinish tells
 * the view that loading started. onResult ends loading, then hands the result to the subclass's
 * handleResult. onDetach cancels the pending task. Subclasses may override onResult and onFinish,
 * and some here do.
 */
package com.iss.lec.modules.account.presenter;

import android.content.Context;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * Basic presenter, which encapsulates basic process flow such as net work request
 * <p>
 * subclass takes charge of specific logic in {@link #handleResult(ResultCallback, ResultEntityV2)}.
 */
public abstract class AccountBasePresenter<T extends ResultCallback> extends BasePresenter<T> implements ResultListener<Account> {

    /**
     * Holds the latest task only: a new sendRequest replaces it, and onDetach cancels just that
     * one.
     */
    private DriverBaseNetTask<Account, ResultEntityV2<Account>> request;

    public AccountBasePresenter(Context context, T view) {
        super(context, view);
    }

    /**
     * Does nothing once the view is gone. type is passed to the task as its request type code.
     */
    void sendRequest(Account account, int type) {
        if (getView() != null) {
            request = new DriverBaseNetTask<Account, ResultEntityV2<Account>>(appContext, this, type);
            request.start(account);
        }
    }

    /**
     * 特殊处理一些返回结果
     *
     * @param view   当前UI对象
     * @param result 结果参数
     */
    protected abstract void handleResult(T view, ResultEntityV2<Account> result);

    @Override
    public void onResult(ResultEntityV2<Account> result) {
        // The result is dropped if the view has detached. Otherwise loading ends before the
        // subclass sees the result, which may be null.
        T view = getView();
        if (view != null) {
            view.onLoadingFinished();
            handleResult(view, result);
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
        T view = getView();
        // Calls the view's onLoadingStarted; onResult later calls onLoadingFinished.
        if (view != null) {
            view.onLoadingStarted();
        }
    }
}
