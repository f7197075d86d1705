/*
 * Loads full order details by sending an Order through a DriverBaseNetTask with method code 102
 * and passes the outcome to an OrderSaveCallback. queryOrderDetail starts the task with this
 * presenter as its listener. onResult ends loading, then on rcode 0 copies the reply's authEntitys
 * onto the returned order before saving it. Code 10021 is routed to onSaveDone instead of an error
 * callback. onDetach cancels the last task.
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
 * 获取订单详情信息。
 *
 */
public class OrderDetailPresenter extends BasePresenter<OrderSaveCallback> implements
        ResultListener<Order> {
    /**
     * Only the latest query's task is held for cancellation.
     */
    private DriverBaseNetTask<Order, ResultEntityV2<Order>> request;

    public OrderDetailPresenter(Context appContext, OrderSaveCallback executor) {
        super(appContext, executor);
    }

    /**
     * 查询订单详情
     */
    public void queryOrderDetail(Order order) {
        request = new DriverBaseNetTask<Order, ResultEntityV2<Order>>(appContext, this,
                102);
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
            Logger.info("获取订单详情信息失败");
            executor.saveOrderResult(result);
            return;
        }
        if (result.rcode.intValue() == 0) {
            if (null != result.data) {
                // authEntitys arrives on the result envelope, not inside data, so it is copied
                // onto the order here; without this step saveOrder would get an order without it.
                result.data.authEntitys = result.authEntitys;
                // 保存订单详情信息
                executor.saveOrder(result.data);
            } else {
                Logger.error("获取订单详情信息号rcode 为0");
                executor.saveOrderResult(result);
            }
        } else if (1 == result.rcode.intValue()) {
            Logger.info("获取订单详情信息失败");
            executor.saveOrderResult(result);
        } else if (result.rcode.intValue() == 10021) {
            Logger.info("获取订单详情信息失败,非此承运商订单无权限获取");
            executor.onSaveDone();
        } else {
            Logger.error("获取订单详情信息异常");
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
