/*
 * Fetches carrier lists through DriverBaseNetTask and routes each reply to a CarrierListCallback.
 * queryCarrier and queryUpperCarrier differ only in the method code they pass to requestCarrier.
 * requestCarrier builds and runs the task with this presenter as its listener. The showLoading
 * flag set by the latest query decides whether onFinish and onResult send loading notices to the
 * view. onDetach cancels the task held in request.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.CarrierListCallback;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.CarrierInfo;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 获取承运商信息
 *
 */
public class CarrierInfoPresenter extends BasePresenter<CarrierListCallback> implements
        ResultListener<CarrierInfo> {
    /**
     * Holds only the most recently started task, so onDetach cancels this one and no longer
     * reaches a task from an earlier query.
     */
    private DriverBaseNetTask<CarrierInfo, ResultEntityV2<CarrierInfo>> request;

    /**
     * Shared by both query methods and read in onFinish and onResult, so a second query made
     * before the first reply arrives changes how that first reply's loading state is reported.
     */
    private boolean showLoading;

    public CarrierInfoPresenter(Context appContext, CarrierListCallback executor) {
        super(appContext, executor);
    }

    /**
     * 查询承运商
     */
    public void queryCarrier(CarrierInfo carrierInfo, boolean showLoading) {
        this.showLoading = showLoading;
        requestCarrier(carrierInfo, 114);
    }

    /**
     * 查询承运商
     */
    public void queryUpperCarrier(CarrierInfo carrierInfo, boolean showLoading) {
        this.showLoading = showLoading;
        requestCarrier(carrierInfo, 129);
    }

    /**
     * Creates a fresh task on every call with this presenter as the listener; method is 114 from
     * queryCarrier or 129 from queryUpperCarrier.
     */
    private void requestCarrier(CarrierInfo carrierInfo, int method) {
        request = new DriverBaseNetTask<CarrierInfo, ResultEntityV2<CarrierInfo>>(appContext, this,
                method);
        request.execute(carrierInfo);
    }

    @Override
    public void onResult(ResultEntityV2<CarrierInfo> result) {
        CarrierListCallback executor = getView();
        // With no attached view the reply is dropped entirely, including the loading-finished
        // notice.
        if (executor == null) {
            return;
        }
        // When showLoading is false, neither onLoadingStarted nor onLoadingFinished reaches the
        // view.
        if (showLoading) {
            executor.onLoadingFinished();
        }

        if (null == result) {
            return;
        }
        if (result.rcode == null) {
            Logger.info("获取上级承运商信息失败");
            executor.carrierResult(result);
            return;
        }
        // rcode 0 delivers result.dataList. rcode 1 and a missing rcode go to carrierResult, and
        // any other code, e.g. 500, goes to the generic onResult.
        if (result.rcode.intValue() == 0) {
            executor.loadCarriers(result.dataList);
        } else if (result.rcode.intValue() == 1) {
            Logger.info("获取上级承运商信息失败");
            executor.carrierResult(result);
        } else {
            Logger.error("获取上级承运商信息异常");
            executor.onResult(result);
        }

    }

    @Override
    protected void onDetach() {
        if (null != request) {
            request.cancel();
        }
    }

    @Override
    public void onFinish() {
        CarrierListCallback executor = getView();
        if (executor == null) {
            return;
        }
        if (showLoading) {
            executor.onLoadingStarted();
        }
    }

}
