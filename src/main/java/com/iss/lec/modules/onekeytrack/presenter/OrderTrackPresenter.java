/*
 * Loads tracking info for a single order id and routes the outcome to an OrderTrackView. loadTrack
 * wraps the id in a query entity and starts a network task with this presenter as its listener.
 * The task later calls onFinish and onResult, and onDetach cancels the task so that a detached
 * screen stops waiting. Every callback checks getView() first, so a result that comes back after
 * the view is gone has no effect.
 */
package com.iss.lec.modules.onekeytrack.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.onekeytrack.view.OrderTrackView;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrWayBillInfo;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

public class OrderTrackPresenter extends BasePresenter<OrderTrackView> implements ResultListener<OrderOrWayBillInfo> {
    private DriverBaseNetTask<OrderOrWayBillInfo, ResultEntityV2<OrderOrWayBillInfo>> trackLoader;

    public OrderTrackPresenter(Context appContext, OrderTrackView view) {
        super(appContext, view);
    }

    public void loadTrack(String orderId) {
        OrderOrWayBillInfo query = new OrderOrWayBillInfo();
        query.orderId = orderId;

        // Each call replaces trackLoader, so onDetach cancels only the most recently started task.
        trackLoader = new DriverBaseNetTask<>(appContext, this, 1102);
        trackLoader.executeTask(query);
    }

    @Override
    protected void onDetach() {
        if (trackLoader != null) {
            trackLoader.cancelTask();
        }
    }

    @Override
    public void onResult(ResultEntityV2<OrderOrWayBillInfo> resultEntity) {
        OrderTrackView view = getView();
        if (view == null) {
            return;
        }
        // Loading is marked finished before the result is examined, so it also happens for a null
        // result.
        view.onLoadingFinished();
        if (resultEntity == null) {
            return;
        }

        // Routing by rcode: null or 1 goes to onTrackInfoFailed, and 0 goes to onTrackInfoLoaded
        // when dataList is present or to onTrackInfoFailed when it is null. Any other code, for
        // example 5, goes to the generic view.onResult instead.
        if (resultEntity.rcode != null) {
            if (resultEntity.rcode == 0) {
                if (resultEntity.dataList != null) {
                    view.onTrackInfoLoaded(resultEntity.dataList);
                } else {
                    Logger.e("获取订单跟踪信息 rcode 为0", new String[0]);
                    view.onTrackInfoFailed(resultEntity);
                }
            } else if (resultEntity.rcode == 1) {
                Logger.warn("获取订单跟踪信息失败", new String[0]);
                view.onTrackInfoFailed(resultEntity);
            } else {
                Logger.e("获取订单跟踪信息异常", new String[0]);
                view.onResult(resultEntity);
            }
        } else {
            Logger.warn("获取订单跟踪信息失败", new String[0]);
            view.onTrackInfoFailed(resultEntity);
        }
    }

    @Override
    public void onFinish() {
        OrderTrackView view = getView();
        if (view != null) {
            view.onLoadingStarted();
        }
    }
}
