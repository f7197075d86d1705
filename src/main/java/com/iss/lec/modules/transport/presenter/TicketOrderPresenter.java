/*
 * Loads ticket orders of a given type in the background and delivers them to a TicketOrderView on
 * the main thread. Unlike the other loaders, onStart does not call onLoadingStarted, yet onNext
 * and onError still call onLoadingFinished. A fresh TicketOrderRepository is created for each load
 * and dropped by onDetach.
 */
package com.iss.lec.modules.transport.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.transport.biz.order.TicketOrderRepository;
import com.iss.lec.modules.transport.entity.InformationTicketOrder;
import com.iss.lec.modules.transport.view.TicketOrderView;
import com.iss.ua.common.util.log.Logger;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter to handle ticket order page
 */
public class TicketOrderPresenter extends BasePresenter<TicketOrderView> {

    /**
     * Set anew by each loadTicketOrders call and read later by the io-thread callable.
     */
    private TicketOrderRepository model;

    public TicketOrderPresenter(Context context, TicketOrderView view) {
        super(context, view);
    }

    /**
     * type is passed through to listOrders unchanged.
     */
    public void loadTicketOrders(final int type) {
        model = new TicketOrderRepository();
        Observable.fromCallable(new Callable<List<InformationTicketOrder>>() {
            @Override
            public List<InformationTicketOrder> call() throws Exception {
                return model.listOrders(type);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<InformationTicketOrder>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        // Failures are always logged, and are shown as an order error only if a
                        // view is attached.
                        TicketOrderView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            view.showOrdersError();
                        }
                    }

                    @Override
                    public void onNext(List<InformationTicketOrder> list) {
                        TicketOrderView view = getView();
                        if (view != null) {
                            // Called even though onStart never signalled a start, so the view has
                            // to accept a finish without a matching start.
                            view.onLoadingFinished();
                            // An empty list is still shown. Only null falls back to
                            // showOrdersError, the same path as a failure.
                            if (list != null) {
                                view.showOrders(list);
                            } else {
                                view.showOrdersError();
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        TicketOrderView view = getView();
                        // no loading indicator is shown for this list
                        if (view != null) {
                        }
                    }
                });
    }

    /**
     * Only the repository reference is cleared.
     */
    @Override
    protected void onDetach() {
        if (model != null) {
            model = null;
        }
    }
}
