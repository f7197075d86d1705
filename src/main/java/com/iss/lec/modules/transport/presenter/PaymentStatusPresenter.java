/*
 * Runs a cancel or unshelve request for one vehicle id in the background and reports the outcome
 * to a GoodsActionView on the main thread. The mode fixed at construction picks both the
 * VehicleBiz call and the pair of view methods that report the result. The service answers with a
 * status string that is checked against HTTP_OK. Each call replaces the model field, and onDetach
 * clears it.
 */
package com.iss.lec.modules.transport.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.transport.biz.vehicle.VehicleBiz;
import com.iss.lec.modules.transport.constants.ResponseCodes;
import com.iss.lec.modules.transport.view.GoodsActionView;
import com.iss.ua.common.util.log.Logger;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter to handle cancel/unshelve a vehicle
 */
public class PaymentStatusPresenter extends BasePresenter<GoodsActionView> {

    /**
     * Any mode other than MODE_CANCEL, not just MODE_UNSHELVE, takes the unshelve path in both the
     * request and onNext.
     */
    public static final int MODE_CANCEL = 101;
    public static final int MODE_UNSHELVE = 102;

    private VehicleBiz model;

    /**
     * Set once in the constructor. Both the background call and onNext read it, so they always
     * agree on which action was taken.
     */
    private int mode;

    public PaymentStatusPresenter(Context context, GoodsActionView view, int mode) {
        super(context, view);
        this.mode = mode;
    }

    /**
     * id is captured final so the callable can pass it to VehicleBiz on the io thread.
     */
    public void updateVehicleStatus(final String id) {
        model = new VehicleBiz();
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Example: mode 101 calls cancelVehicle, while 102 or any other value calls
                // unshelveVehicle.
                if (mode == MODE_CANCEL) {
                    return model.cancelVehicle(id);
                }
                return model.unshelveVehicle(id);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Failures call showCancel whatever the mode, the same screen a cancel with a
                    // non-200 result gets. They never call showUnshelveFailed.
                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        GoodsActionView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            view.showCancel();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        GoodsActionView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            // Example in cancel mode: "200" parses to 200 and shows
                            // showCancelDone, while "500" or null shows showCancel.
                            if (mode == MODE_CANCEL) {
                                // the result is a numeric status code, 200 means success
                                if ((s != null) && (ResponseCodes.HTTP_OK == Integer.valueOf(s))) {
                                    view.showCancelDone();
                                } else {
                                    view.showCancel();
                                }
                            } else {
                                // Same test as the cancel branch, but success calls showUnshelve
                                // and anything else calls showUnshelveFailed.
                                if ((s != null) && (ResponseCodes.HTTP_OK == Integer.valueOf(s))) {
                                    view.showUnshelve();
                                } else {
                                    view.showUnshelveFailed();
                                }
                            }
                        }
                    }

                    // Runs on the subscribing thread before the io call starts.
                    @Override
                    public void onStart() {
                        GoodsActionView view = getView();
                        if (view != null) {
                            view.onLoadingStarted();
                        }
                    }
                });
    }

    /**
     * Clears only the model reference. mode is kept for a later call.
     */
    @Override
    protected void onDetach() {
        if (model != null) {
            model = null;
        }
    }
}
