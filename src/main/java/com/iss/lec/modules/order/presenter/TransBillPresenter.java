/*
 * Submits one OrderTransBill query and routes the reply to the attached TransBillQueryCallback,
 * logging a fixed message for each outcome. The presenter is its own ResultListener; submitBill
 * starts the request and onDetach cancels the running task.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.TransBillQueryCallback;
import com.iss.lec.sdk.entity.subentity.OrderTransBill;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 根据订单和运单id查询 对应的运单信息
 */
public class TransBillPresenter extends BasePresenter<TransBillQueryCallback> implements ResultListener<OrderTransBill> {
    private DriverBaseNetTask<OrderTransBill, ResultEntityV2<OrderTransBill>> task;

    public TransBillPresenter(Context appContext, TransBillQueryCallback callback) {
        super(appContext, callback);
    }

    /*
     *  提交查询
     */
    public void submitBill(OrderTransBill bill) {
        // Each call replaces task with a new one started on the given bill.
        task = new DriverBaseNetTask<OrderTransBill, ResultEntityV2<OrderTransBill>>(appContext, this, 133);
        task.start(new OrderTransBill[]{bill});
    }

    /*
     * 来确认成功或者失败
     */
    @Override
    public void onResult(ResultEntityV2<OrderTransBill> data) {
        TransBillQueryCallback view = getView();
        if (view != null) {
            view.onLoadingFinished();
            if (data != null) {
                // rcode 0 calls onTransBillReset, which receives no payload. Both 1 and a null
                // rcode go to transBillQueryResult, and any other code goes to the generic
                // onResult. Null is tested first, so the code is never unboxed while null.
                if (data.rcode != null) {
                    if (data.rcode == 0) {
                        // The success message differs from the one message that every failure
                        // branch logs.
                        Logger.log("\u786e\u8ba4\u8fd0\u5355\u6210\u529f", new String[0]);
                        view.onTransBillReset();

                    } else if (data.rcode == 1) {
                        Logger.log("\u786e\u8ba4\u8fd0\u5355\u5931\u8d25", new String[0]);
                        view.transBillQueryResult(data);
                    } else {
                        Logger.log("\u786e\u8ba4\u8fd0\u5355\u5931\u8d25", new String[0]);
                        view.onResult(data);
                    }
                } else {
                    Logger.log("\u786e\u8ba4\u8fd0\u5355\u5931\u8d25", new String[0]);
                    view.transBillQueryResult(data);
                }
            }
        }
    }

    /*
     * 取消请求
     */
    @Override
    protected void onDetach() {
        if (task != null)
            task.cancelTask();
    }

    @Override
    public void onFinish() {
        TransBillQueryCallback view = getView();
        if (view != null)
            view.onLoadingStarted();
    }
}
