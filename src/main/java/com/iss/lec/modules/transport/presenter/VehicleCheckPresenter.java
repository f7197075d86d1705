/*
 * Sends a vehicle to be added through VehicleBiz on the io scheduler and reports success or
 * failure to an InitialView on the main thread. checkVehicle creates a new VehicleBiz, and the
 * string returned by addVehicle is compared with SUCCESS_CODE to choose between showVehicleAdded
 * and showVehicleAddFailed. A thrown exception also ends in showVehicleAddFailed.
 */
package com.iss.lec.modules.transport.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.transport.biz.vehicle.VehicleBiz;
import com.iss.lec.modules.transport.constants.ResponseCodes;
import com.iss.lec.modules.transport.view.InitialView;
import com.iss.lec.sdk.entity.subentity.Vehicle;
import com.iss.ua.common.util.log.Logger;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter to add a Vehicle
 */
public class VehicleCheckPresenter extends BasePresenter<InitialView> {

    /**
     * Replaced by each checkVehicle call and read by the callable when it runs on the io thread.
     */
    private VehicleBiz model;

    public VehicleCheckPresenter(Context context, InitialView view) {
        super(context, view);
    }

    /**
     * vehicle is captured final and passed as is to addVehicle. Its fields are not checked here.
     */
    public void checkVehicle(final Vehicle vehicle) {
        model = new VehicleBiz();
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return model.addVehicle(vehicle);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Logs the cause, then shows the same failure as a result other than "201".
                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        InitialView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            view.showVehicleAddFailed();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        InitialView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            // Only exactly "201" counts as success. Null, other codes or any other
                            // text count as a failure.
                            if (ResponseCodes.SUCCESS_CODE.equals(s)) {
                                view.showVehicleAdded();
                            } else {
                                view.showVehicleAddFailed();
                            }
                        }
                    }

                    // Runs on the caller's thread during subscribe, before addVehicle starts.
                    @Override
                    public void onStart() {
                        InitialView view = getView();
                        if (view != null) {
                            view.onLoadingStarted();
                        }
                    }
                });
    }

    /**
     * Clears model. A new VehicleBiz is created on the next check.
     */
    @Override
    protected void onDetach() {
        if (model != null) {
            model = null;
        }
    }
}
