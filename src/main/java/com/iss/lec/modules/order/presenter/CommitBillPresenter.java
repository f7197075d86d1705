/*
 * Submits an OrderTransBill through a DriverBaseNetTask with method code 125 and reports the
 * outcome to a TransBillCallback. commitBill starts the task with this presenter as its listener.
 * onFinish and onResult then drive the view's loading indicator and route the reply by rcode.
 * There is no flag here, so loading notices are sent whenever a view is attached. onDetach cancels
 * the task that was started last.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.TransBillCallback;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.OrderTransBill;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 提交生成运单
 *
 */
public class CommitBillPresenter extends BasePresenter<TransBillCallback> implements
        ResultListener<OrderTransBill> {
    /**
     * Replaced on every commitBill call, so only the latest submission can be cancelled.
     */
    private DriverBaseNetTask<OrderTransBill, ResultEntityV2<OrderTransBill>> request;

    public CommitBillPresenter(Context appContext, TransBillCallback executor) {
        super(appContext, executor);
    }

    /**
     * 提交生成运单
     */
    public void commitBill(OrderTransBill orderTransBill) {
        Logger.info(">>>>>commitOrderBill()");
        request = new DriverBaseNetTask<OrderTransBill, ResultEntityV2<OrderTransBill>>(
                appContext, this, 125);
        request.execute(orderTransBill);
    }

    @Override
    public void onResult(ResultEntityV2<OrderTransBill> result) {
        TransBillCallback executor = getView();
        // When no view is attached the reply is ignored and no callback is made.
        if (executor == null) {
            return;
        }
        // Runs before the null check, so a null result still ends the loading indicator.
        executor.onLoadingFinished();
        if (null == result) {
            return;
        }
        if (result.rcode == null) {
            Logger.info("提交运单生成失败");
            executor.transBillResult(result);
            return;
        }
        // On success no data reaches the view; only onTransBillDone is called. rcode 1 and a null
        // rcode both use transBillResult, and other codes such as 2 go to the generic onResult.
        if (result.rcode.intValue() == 0) {
            Logger.info("提交运单生成成功");
            executor.onTransBillDone();
        } else if (result.rcode.intValue() == 1) {
            Logger.info("提交运单生成失败");
            executor.transBillResult(result);
        } else {
            Logger.info("提交运单生成失败");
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
        TransBillCallback executor = getView();
        if (executor == null) {
            return;
        }
        executor.onLoadingStarted();
    }
}
