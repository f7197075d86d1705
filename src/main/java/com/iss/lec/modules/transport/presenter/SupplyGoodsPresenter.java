/*
 * Loads one supply goods item by id in the background and shows or hides it in a SupplyGoodsView
 * on the main thread. Each loadSupplyGoods call creates a fresh repository, and every callback
 * checks that a view is attached before touching it. Both a failure and a null item hide the item,
 * so this view has no separate error state.
 */
package com.iss.lec.modules.transport.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.transport.biz.goods.SupplyGoodsRepository;
import com.iss.lec.modules.transport.entity.SupplyGoods;
import com.iss.lec.modules.transport.view.SupplyGoodsView;
import com.iss.ua.common.util.log.Logger;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter to handle supply goods item
 */
public class SupplyGoodsPresenter extends BasePresenter<SupplyGoodsView> {

    private SupplyGoodsRepository model;

    public SupplyGoodsPresenter(Context context, SupplyGoodsView view) {
        super(context, view);
    }

    /**
     * id is captured final so the callable can use it on the io thread.
     */
    public void loadSupplyGoods(final String id) {
        model = new SupplyGoodsRepository();
        Observable.fromCallable(new Callable<SupplyGoods>() {
            @Override
            public SupplyGoods call() throws Exception {
                return model.getSupplyGoods(id);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SupplyGoods>() {
                    @Override
                    public void onCompleted() {
                    }

                    // After logging, a failure hides the item instead of showing an error, the
                    // same result as a null item in onNext.
                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        SupplyGoodsView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            view.hideSupplyGoods();
                        }
                    }

                    @Override
                    public void onNext(SupplyGoods supplyGoods) {
                        SupplyGoodsView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            // A non-null item is shown. Otherwise hideSupplyGoods is called, as in
                            // onError.
                            if (supplyGoods != null) {
                                view.showSupplyGoods(supplyGoods);
                            } else {
                                view.hideSupplyGoods();
                            }
                        }
                    }

                    // Runs on the subscribing thread before the request starts.
                    @Override
                    public void onStart() {
                        SupplyGoodsView view = getView();
                        if (view != null) {
                            view.onLoadingStarted();
                        }
                    }
                });
    }

    /**
     * Clears the repository reference. A new one is made on the next load.
     */
    @Override
    protected void onDetach() {
        if (model != null) {
            model = null;
        }
    }
}
