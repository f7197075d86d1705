/*
 * Submits an order change request or fetches the current one, both through DriverBaseNetTask, and
 * reports to a ChangeApplyCallback. submitChange uses code 116 and queryChange uses code 117. Each
 * call wraps the presenter in a listener from listenerFor, which records its code in changeType
 * and then delegates to onResult. onResult chooses between the fetch branch (117) and the submit
 * branch by that field. Because request is shared, onDetach can cancel only the latest task.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.ChangeApplyCallback;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.OrderChangeApplyRecord;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 变更申请记录获取或更新
 *
 */
public class OrderChangeApplyPresenter extends BasePresenter<ChangeApplyCallback> implements
        ResultListener<OrderChangeApplyRecord> {
    private DriverBaseNetTask<OrderChangeApplyRecord, ResultEntityV2<OrderChangeApplyRecord>> request;
    /**
     * Selects the branch in onResult. 117 means a fetch reply; any other value, including the
     * initial 0, is treated as a submit reply.
     */
    private int changeType;

    public OrderChangeApplyPresenter(Context appContext, ChangeApplyCallback executor) {
        super(appContext, executor);
    }

    public void submitChange(OrderChangeApplyRecord orderChangeApplyRecord) {
        // Set here and set again by the wrapping listener when the reply arrives. So a reply to an
        // earlier submit is not routed as a query, even if queryChange ran in between.
        changeType = 116;
        request = new DriverBaseNetTask<OrderChangeApplyRecord, ResultEntityV2<OrderChangeApplyRecord>>(
                appContext, listenerFor(116), 116);
        request.start(orderChangeApplyRecord);
    }

    @Override
    public void onResult(ResultEntityV2<OrderChangeApplyRecord> result) {
        ChangeApplyCallback executor = getView();
        if (executor == null) {
            return;
        }
        executor.onLoadingFinished();
        // A null rcode produces no callback beyond loading-finished.
        if (null == result || result.rcode == null) {
            return;
        }
        if (117 == changeType) {
            // For a fetch, rcode 0 passes result.data to saveChangeApply without a null check;
            // every non-zero code goes to changeApplyResult.
            if (result.rcode.intValue() == 0) {
                Logger.info("获取变更成功");
                executor.saveChangeApply(result.data);
            } else if (result.rcode.intValue() == 1) {
                Logger.info("获取变更失败");
                executor.changeApplyResult(result);
            } else {
                Logger.info("获取变更失败");
                executor.changeApplyResult(result);
            }
        } else {
            // For a submit, every non-zero code, e.g. 1 or 500, goes to changeApplyUpdateResult
            // rather than to the generic onResult.
            if (result.rcode.intValue() == 0) {
                Logger.info("提交变更审核成功");
                // A successful submit only triggers onChangeSubmitted. The reply data is not read.
                executor.onChangeSubmitted();
            } else if (result.rcode.intValue() == 1) {
                Logger.info("提交变更审核失败");
                executor.changeApplyUpdateResult(result);
            } else {
                Logger.info("提交变更审核失败");
                executor.changeApplyUpdateResult(result);
            }
        }
    }

    /**
     * 查询当前订单的变更信息
     */
    public void queryChange(OrderChangeApplyRecord orderChangeApplyRecord) {
        // Each task has its own listener, which sets changeType to its call's type before its reply
        // is routed.
        changeType = 117;
        request = new DriverBaseNetTask<OrderChangeApplyRecord, ResultEntityV2<OrderChangeApplyRecord>>(
                appContext, listenerFor(117), 117);
        request.execute(orderChangeApplyRecord);
    }

    /**
     * Returns an anonymous listener bound to type. onFinish is forwarded unchanged. onResult first
     * writes type into changeType, so the shared onResult routes the reply by the call that
     * produced it.
     */
    private ResultListener<OrderChangeApplyRecord> listenerFor(final int type) {
        return new ResultListener<OrderChangeApplyRecord>() {
            @Override
            public void onResult(ResultEntityV2<OrderChangeApplyRecord> result) {
                changeType = type;
                OrderChangeApplyPresenter.this.onResult(result);
            }

            public void onFinish() {
                OrderChangeApplyPresenter.this.onFinish();
            }
        };
    }

    @Override
    protected void onDetach() {
        if (null != request) {
            request.cancel();
        }
    }

    @Override
    public void onFinish() {
        ChangeApplyCallback executor = getView();
        if (executor == null) {
            return;
        }
        executor.onLoadingStarted();
    }
}
