/*
 * Fetches the list of change-application records for an order through a DriverBaseNetTask with
 * method code 122 and passes it to a ChangeApplyListCallback. queryChangeRecords starts the task
 * with this presenter as its listener. onFinish announces loading and onResult ends it, then
 * routes the reply by rcode. onDetach cancels the task that was started last.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.ChangeApplyListCallback;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.OrderChangeApplyRecord;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 变更申请记录获取
 *
 */
public class OrderChangeRecordPresenter extends BasePresenter<ChangeApplyListCallback> implements
        ResultListener<OrderChangeApplyRecord> {
    /**
     * Replaced on each query; only the newest task is cancelled on detach.
     */
    private DriverBaseNetTask<OrderChangeApplyRecord, ResultEntityV2<OrderChangeApplyRecord>> request;

    public OrderChangeRecordPresenter(Context appContext, ChangeApplyListCallback executor) {
        super(appContext, executor);
    }


    /**
     * 查询订单变更记录
     */
    public void queryChangeRecords(final OrderChangeApplyRecord orderChangeApplyRecord) {
        request = new DriverBaseNetTask<OrderChangeApplyRecord, ResultEntityV2<OrderChangeApplyRecord>>(
                appContext, this, 122);
        request.start(orderChangeApplyRecord);
    }

    @Override
    public void onResult(ResultEntityV2<OrderChangeApplyRecord> result) {
        ChangeApplyListCallback executor = getView();
        if (executor == null) {
            return;
        }
        // Sent before the null check, so a null result still clears the loading state and makes no
        // further callback.
        executor.onLoadingFinished();
        if (null == result) {
            return;
        }
        if (result.rcode == null) {
            Logger.info("获取订单变更记录失败");
            executor.changeApplyListResult(result);
            return;
        }
        // rcode 0 hands result.dataList to loadChangeApplies without a null or empty check. rcode
        // 1 and a missing rcode use changeApplyListResult, and any other code uses the generic
        // onResult.
        if (result.rcode.intValue() == 0) {
            Logger.info("获取订单变更记录成功");
            executor.loadChangeApplies(result.dataList);
        } else if (result.rcode.intValue() == 1) {
            Logger.info("获取订单变更记录失败");
            executor.changeApplyListResult(result);
        } else {
            Logger.info("获取订单变更记录失败");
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
        ChangeApplyListCallback executor = getView();
        if (executor == null) {
            return;
        }
        executor.onLoadingStarted();
    }
}
