/*
 * Fetches the supply goods list for a given status on the io scheduler and shows it through a
 * SupplyGoodsListView on the main thread. loadSupplyGoodsList creates a new SupplyGoodsRepository
 * each time. The callbacks turn the result into a loading-finished signal plus either the list or
 * an error. onDetach drops the repository.
 */
package com.iss.lec.modules.transport.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.transport.biz.goods.SupplyGoodsRepository;
import com.iss.lec.modules.transport.entity.SupplyGoods;
import com.iss.lec.modules.transport.view.SupplyGoodsListView;
import com.iss.ua.common.util.log.Logger;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * supply goods list page presenter
 */
public class SupplyGoodsListPresenter extends BasePresenter<SupplyGoodsListView> {

    /**
     * Reassigned on each load and read by the background callable rather than captured, so it has
     * to be non-null when the io thread runs.
     */
    private SupplyGoodsRepository model;

    public SupplyGoodsListPresenter(Context context, SupplyGoodsListView view) {
        super(context, view);
    }

    /**
     * status is passed unchanged to listSupplyGoods. What it selects is decided in the repository.
     */
    public void loadSupplyGoodsList(final int status) {
        model = new SupplyGoodsRepository();
        // A null result is delivered to onNext like any other value, which is why onNext checks
        // for it.
        Observable.fromCallable(new Callable<List<SupplyGoods>>() {
            @Override
            public List<SupplyGoods> call() throws Exception {
                return model.listSupplyGoods(status);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SupplyGoods>>() {
                    // Empty, because onNext has already finished loading.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        // A failure shows the list error, the same as a null list.
                        SupplyGoodsListView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            view.showSupplyGoodsListError();
                        }
                    }

                    @Override
                    public void onNext(List<SupplyGoods> goodsList) {
                        SupplyGoodsListView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            // An empty list is shown as is. Only null triggers showSupplyGoodsListError.
                            if (goodsList != null) {
                                view.showSupplyGoodsList(goodsList);
                            } else {
                                view.showSupplyGoodsListError();
                            }
                        }
                    }

                    // Called during subscribe, ahead of the io work, on whatever thread called
                    // loadSupplyGoodsList.
                    @Override
                    public void onStart() {
                        SupplyGoodsListView view = getView();
                        if (view != null) {
                            view.onLoadingStarted();
                        }
                    }
                });
    }

    /**
     * Sets only model to null.
     */
    @Override
    protected void onDetach() {
        if (model != null) {
            model = null;
        }
    }
}
