/*
 * Loads a balance summary off the main thread and drives a BalanceView through loading, success
 * and error states. loadBalanceCount puts a fresh BalanceRepository into the model field, runs its
 * fetch on the io scheduler and hands the result to the main thread. Each callback first checks
 * that a view is still attached. onDetach clears model.
 */
package com.iss.lec.modules.transport.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.transport.biz.balance.BalanceRepository;
import com.iss.lec.modules.transport.entity.BalanceCount;
import com.iss.lec.modules.transport.view.BalanceView;
import com.iss.ua.common.util.log.Logger;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter 余额明细
 */
public class BalanceCountPresenter extends BasePresenter<BalanceView> {

    /**
     * Replaced on every loadBalanceCount call and read by the background callable when it runs, so
     * it has to still be set at that point.
     */
    private BalanceRepository model;

    public BalanceCountPresenter(Context context, BalanceView view) {
        super(context, view);
    }

    public void loadBalanceCount() {
        model = new BalanceRepository();
        // fromCallable either emits the returned value and then completes, or routes a thrown
        // exception to onError, so only one of onNext or onError follows.
        Observable.fromCallable(new Callable<BalanceCount>() {
            @Override
            public BalanceCount call() throws Exception {
                return model.fetchBalanceCount();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BalanceCount>() {
                    // Nothing to do here, because onNext has already ended the loading state by
                    // the time completion arrives.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        // With no view attached, the error is only logged.
                        BalanceView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            view.showBalanceError();
                        }
                    }

                    @Override
                    public void onNext(BalanceCount balance) {
                        BalanceView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            // A null balance ends in showBalanceError, the same as a failure, rather than an
                            // empty display.
                            if (balance != null) {
                                view.showBalance(balance);
                            } else {
                                view.showBalanceError();
                            }
                        }
                    }

                    // Runs during subscribe on the calling thread, before the io work starts, so
                    // the loading state is set before any result can arrive.
                    @Override
                    public void onStart() {
                        BalanceView view = getView();
                        if (view != null) {
                            view.onLoadingStarted();
                        }
                    }
                });

    }

    /**
     * Drops the repository reference. A later load creates a new one anyway.
     */
    @Override
    protected void onDetach() {
        if (model != null) {
            model = null;
        }
    }
}
