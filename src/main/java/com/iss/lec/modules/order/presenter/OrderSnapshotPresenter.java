/*
 * Fetches an order snapshot by sending an Order through a DriverBaseNetTask with method code 128
 * and reports it to an OrderSaveCallback. That is the same callback type the order-detail
 * presenter uses. querySnapshot starts the task with this presenter as its listener. onResult ends
 * loading and saves result.data on rcode 0 when data is present; otherwise it reports the whole
 * result. onDetach cancels the most recent task.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.OrderSaveCallback;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 获取订单快照信息。
 *
 */
public class OrderSnapshotPresenter extends BasePresenter<OrderSaveCallback> implements
        ResultListener<Order> {
    /**
     * Replaced on each querySnapshot call, so only the newest task is cancelled on detach.
     */
    private DriverBaseNetTask<Order, ResultEntityV2<Order>> request;

    public OrderSnapshotPresenter(Context appContext, OrderSaveCallback executor) {
        super(appContext, executor);
    }

    /**
     * 查询订单快照
     */
    public void querySnapshot(Order order) {
        request = new DriverBaseNetTask<Order, ResultEntityV2<Order>>(appContext, this,
                128);
        request.start(order);
    }

    @Override
    public void onResult(ResultEntityV2<Order> result) {
        OrderSaveCallback executor = getView();
        if (executor == null) {
            return;
        }
        executor.onLoadingFinished();
        if (null == result) {
            return;
        }
        if (result.rcode == null) {
            Logger.info("获取订单快照信息失败");
            executor.saveOrderResult(result);
            return;
        }
        // Here no authEntitys are copied and there is no 10021 case. rcode 0 with null data goes
        // to saveOrderResult, as do rcode 1 and a null rcode; any other code goes to onResult.
        if (result.rcode.intValue() == 0) {
            if (null != result.data) {
                executor.saveOrder(result.data);
            } else {
                Logger.error("获取订单快照信息号rcode 为0");
                executor.saveOrderResult(result);
            }
        } else if (result.rcode.intValue() == 1) {
            Logger.info("获取订单快照信息失败");
            executor.saveOrderResult(result);
        } else {
            Logger.error("获取订单快照信息异常");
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
        OrderSaveCallback executor = getView();
        if (executor == null) {
            return;
        }
        executor.onLoadingStarted();
    }

}
