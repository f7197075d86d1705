/*
 * Loads an order's goods details by sending an Order through a DriverBaseNetTask with method code
 * 103 and hands the reply to an OrderCancelCallback. queryGoodsDetail starts the task with this
 * presenter as its listener. onResult first ends the loading indicator. It passes the returned
 * order on only when rcode is 0 and data is present; every failure path reports the whole result
 * entity instead. onDetach cancels the last task started.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.OrderCancelCallback;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 货物明细
 *
 */
public class GoodsDetailPresenter extends BasePresenter<OrderCancelCallback> implements
        ResultListener<Order> {
    /**
     * Only the newest task from queryGoodsDetail is kept, and onDetach cancels just that one.
     */
    private DriverBaseNetTask<Order, ResultEntityV2<Order>> request;

    public GoodsDetailPresenter(Context appContext, OrderCancelCallback executor) {
        super(appContext, executor);
    }

    /**
     * 查询货物明细
     */
    public void queryGoodsDetail(Order order) {
        request = new DriverBaseNetTask<Order, ResultEntityV2<Order>>(appContext, this,
                103);
        request.start(order);
    }

    @Override
    public void onResult(ResultEntityV2<Order> result) {
        OrderCancelCallback executor = getView();
        if (executor == null) {
            return;
        }
        // Called before the null check, so a null result still ends the loading indicator but
        // produces no other callback.
        executor.onLoadingFinished();
        if (null == result) {
            return;
        }
        // A missing rcode goes to goodsResult, the same as rcode 1. Codes other than 0 and 1
        // go to the generic onResult.
        if (result.rcode == null) {
            Logger.info("获取订单货物明细失败");
            executor.goodsResult(result);
            return;
        }
        if (result.rcode.intValue() == 0) {
            // On success the order is passed to onGoodsLoaded. rcode 0 with null data is reported
            // through goodsResult instead.
            if (null != result.data) {
                executor.onGoodsLoaded(result.data);
            } else {
                Logger.error("获取订单货物明细 rcode 为0");
                executor.goodsResult(result);
            }
        } else if (result.rcode.intValue() == 1) {
            Logger.info("获取订单货物明细失败");
            executor.goodsResult(result);
        } else {
            Logger.error("获取货物明细信息异常");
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
        OrderCancelCallback executor = getView();
        if (executor == null) {
            return;
        }
        executor.onLoadingStarted();
    }
}
