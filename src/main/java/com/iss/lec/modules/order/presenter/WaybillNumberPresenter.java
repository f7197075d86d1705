/*
 * Asks the server for a generated waybill number by sending an Order through a DriverBaseNetTask
 * with method code 112, then gives the number to an OrderCodeCallback. generateWaybillNumber
 * starts the task with this presenter as its listener. onResult ends loading and takes only the
 * waybillNumber string from the returned order. onDetach cancels the last task.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.OrderCodeCallback;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 自动生成运单号
 *
 */
public class WaybillNumberPresenter extends BasePresenter<OrderCodeCallback> implements
        ResultListener<Order> {
    /**
     * Replaced on every generateWaybillNumber call, so onDetach cancels only the latest task.
     */
    private DriverBaseNetTask<Order, ResultEntityV2<Order>> request;

    public WaybillNumberPresenter(Context appContext, OrderCodeCallback executor) {
        super(appContext, executor);
    }

    /**
     * 自动生成运单号
     */
    public void generateWaybillNumber(Order order) {
        request = new DriverBaseNetTask<Order, ResultEntityV2<Order>>(appContext, this,
                112);
        request.start(order);
    }

    @Override
    public void onResult(ResultEntityV2<Order> result) {
        OrderCodeCallback executor = getView();
        if (executor == null) {
            return;
        }
        // Runs before the null check, so a null result ends loading and makes no other callback.
        executor.onLoadingFinished();
        if (null == result) {
            return;
        }
        if (result.rcode == null) {
            Logger.info("自动生成运单失败");
            executor.orderCodeResult(result);
            return;
        }
        if (result.rcode.intValue() == 0) {
            // rcode 0 counts as success only when data exists and waybillNumber is neither null
            // nor empty. For example, an empty string falls through to orderCodeResult with the
            // whole entity.
            if (null != result.data && !TextUtils.isEmpty(result.data.waybillNumber)) {
                executor.onOrderCode(result.data.waybillNumber);
            } else {
                Logger.error("自动生成运单号rcode 为0 ，但无运单号");
                executor.orderCodeResult(result);
            }
        } else if (result.rcode.intValue() == 1) {
            Logger.info("自动生成运单失败");
            executor.orderCodeResult(result);
        } else {
            Logger.error("自动生成运单异常");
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
        OrderCodeCallback executor = getView();
        if (executor == null) {
            return;
        }
        executor.onLoadingStarted();
    }
}
