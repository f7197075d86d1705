/*
 * Confirms generation of a transport bill by sending an OrderTransBill through a DriverBaseNetTask
 * with method code 118, then reports to a TransBillQueryCallback. confirmBill launches the task
 * via start with this presenter as its listener. onResult ends the loading indicator before it
 * checks the reply, so the view hears loading-finished even when the result is null. onDetach
 * cancels the last task created.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.TransBillQueryCallback;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.OrderTransBill;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 确认运单生成
 *
 */
public class ConfirmBillPresenter extends BasePresenter<TransBillQueryCallback> implements
        ResultListener<OrderTransBill> {
    /**
     * Overwritten on each confirmBill call; only that newest task is cancelled on detach.
     */
    private DriverBaseNetTask<OrderTransBill, ResultEntityV2<OrderTransBill>> request;

    public ConfirmBillPresenter(Context appContext, TransBillQueryCallback executor) {
        super(appContext, executor);
    }

    /**
     * 确认运单生成
     */
    public void confirmBill(OrderTransBill orderTransBill) {
        request = new DriverBaseNetTask<OrderTransBill, ResultEntityV2<OrderTransBill>>(
                appContext, this, 118);
        request.start(orderTransBill);
    }

    @Override
    public void onResult(ResultEntityV2<OrderTransBill> result) {
        TransBillQueryCallback executor = getView();
        if (executor == null) {
            return;
        }
        executor.onLoadingFinished();
        if (null == result) {
            return;
        }
        if (result.rcode == null) {
            Logger.info("确认运单生成失败");
            executor.transBillQueryResult(result);
            return;
        }
        // rcode 0 triggers onTransBillReset without reading result.data. A null rcode and rcode 1
        // both go to transBillQueryResult, and any other code goes to onResult.
        if (result.rcode.intValue() == 0) {
            Logger.info("确认运单生成成功");
            executor.onTransBillReset();
        } else if (result.rcode.intValue() == 1) {
            Logger.info("确认运单生成失败");
            executor.transBillQueryResult(result);
        } else {
            Logger.info("确认运单生成失败");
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
        TransBillQueryCallback executor = getView();
        if (executor == null) {
            return;
        }
        executor.onLoadingStarted();
    }
}
