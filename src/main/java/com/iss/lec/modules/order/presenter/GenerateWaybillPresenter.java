/*
 * Sends an Order through a DriverBaseNetTask with method code 108 and reports the outcome to an
 * OrderLoadCallback. generateWaybill starts the task with this presenter as its listener. onFinish
 * signals that loading has started, and onResult signals that loading has finished before it
 * routes the reply by rcode. onDetach cancels whichever task was started last.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.OrderLoadCallback;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 提交生成运单
 *
 */
public class GenerateWaybillPresenter extends BasePresenter<OrderLoadCallback> implements
        ResultListener<Order> {
    /**
     * Replaced on each generateWaybill call, so onDetach can cancel only the newest task.
     */
    private DriverBaseNetTask<Order, ResultEntityV2<Order>> request;

    public GenerateWaybillPresenter(Context appContext, OrderLoadCallback executor) {
        super(appContext, executor);
    }

    /**
     * 提交生成运单
     */
    public void generateWaybill(Order order) {
        request = new DriverBaseNetTask<Order, ResultEntityV2<Order>>(appContext, this,
                108);
        request.start(order);
    }

    @Override
    public void onResult(ResultEntityV2<Order> result) {
        OrderLoadCallback executor = getView();
        if (executor == null) {
            return;
        }
        executor.onLoadingFinished();
        if (null == result) {
            return;
        }
        if (result.rcode == null) {
            Logger.info("提交生成运单失败");
            executor.orderResult(result);
            return;
        }
        // On success only onOrderLoad is called and the order in result.data is not passed on.
        // rcode 1 or a missing rcode goes to orderResult, and other codes go to onResult.
        if (result.rcode.intValue() == 0) {
            Logger.info("提交生成运单成功");
            executor.onOrderLoad();
        } else if (result.rcode.intValue() == 1) {
            Logger.info("提交生成运单失败");
            executor.orderResult(result);
        } else {
            Logger.info("提交生成运单失败");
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
        OrderLoadCallback executor = getView();
        if (executor == null) {
            return;
        }
        executor.onLoadingStarted();
    }
}
