/*
 * Loads vehicles of a given type in the background and shows them in a VehicleListView on the main
 * thread. loadVehicles creates a new VehicleBiz, runs listVehicles on the io scheduler and sends
 * the result to the main thread. There, each callback skips the UI when no view is attached. A
 * failure and a null list both end in showVehicleListError.
 */
package com.iss.lec.modules.transport.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.transport.biz.vehicle.VehicleBiz;
import com.iss.lec.modules.transport.view.VehicleListView;
import com.iss.lec.sdk.entity.subentity.Vehicle;
import com.iss.ua.common.util.log.Logger;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * transport list page presenter
 */
public class VehicleListPresenter extends BasePresenter<VehicleListView> {

    /**
     * Reassigned on each load. The io-thread callable reads this field, not a local copy.
     */
    private VehicleBiz model;

    public VehicleListPresenter(Context context, VehicleListView view) {
        super(context, view);
    }

    /**
     * type is forwarded to listVehicles unchanged.
     */
    public void loadVehicles(final int type) {
        model = new VehicleBiz();
        Observable.fromCallable(new Callable<List<Vehicle>>() {
            @Override
            public List<Vehicle> call() throws Exception {
                return model.listVehicles(type);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Vehicle>>() {
                    // Empty, because onNext has already ended loading.
                    @Override
                    public void onCompleted() {
                    }

                    // After logging, the view is told that loading ended and is then shown the
                    // list error, in that order.
                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        VehicleListView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            view.showVehicleListError();
                        }
                    }

                    @Override
                    public void onNext(List<Vehicle> vehicles) {
                        VehicleListView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            // An empty list is still shown. Only null triggers showVehicleListError, the same as
                            // a failure.
                            if (vehicles != null) {
                                view.showVehicles(vehicles);
                            } else {
                                view.showVehicleListError();
                            }
                        }
                    }

                    // Runs during subscribe, before the io work, on the thread that called
                    // loadVehicles.
                    @Override
                    public void onStart() {
                        VehicleListView view = getView();
                        if (view != null) {
                            view.onLoadingStarted();
                        }
                    }
                });
    }

    /**
     * Drops only the VehicleBiz reference.
     */
    @Override
    protected void onDetach() {
        if (model != null) {
            model = null;
        }
    }
}
