/*
 * Sends one OrderAssign update as a driver network task and reports the reply to the attached
 * OrderAssignView. The presenter is the task's ResultListener: onFinish calls
 * view.onLoadingStarted, and onResult calls onLoadingFinished and then sorts the reply by rcode.
 * Each callback first checks that a view is still attached. Detaching cancels the last request
 * started.
 */
package com.iss.lec.modules.orderassign.update;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.orderassign.view.OrderAssignView;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.OrderAssign;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

public class OrderAssignUpdatePresenter extends BasePresenter<OrderAssignView> implements ResultListener<OrderAssign> {

    /**
     * Holds only the latest task. Each submitAssign replaces it, so onDetach can cancel only the
     * most recent one.
     */
    private DriverBaseNetTask<OrderAssign, ResultEntityV2<OrderAssign>> request;

    public OrderAssignUpdatePresenter(Context context, OrderAssignView view) {
        super(context, view);
    }

    public void submitAssign(OrderAssign assign) {
        // Uses the application context with operation code 904 and this presenter as the callback.
        request = new DriverBaseNetTask<>(appContext, this, 904);
        // The task takes an array, so the single assignment goes in as a one-element array.
        request.startRequest(new OrderAssign[]{assign});
    }

    @Override
    public void onResult(ResultEntityV2<OrderAssign> response) {
        // The view may be gone by the time the reply arrives. Then nothing happens. A null
        // response only ends the loading state.
        OrderAssignView view = getView();
        if (view != null) {
            view.onLoadingFinished();
            if (response != null) {
                if (response.rcode != null) {
                    // rcode 0 goes to onAssignUpdated; 1 and a missing rcode both go to
                    // onAssignUpdateFailed; any other code goes to onResult.
                    if (response.rcode.intValue() == 0) {
                        Logger.log("更新订单状态成功");
                        view.onAssignUpdated(response);
                    } else if (response.rcode.intValue() == 1) {
                        Logger.log("更新订单状态失败");
                        view.onAssignUpdateFailed(response);
                    } else {
                        Logger.log("更新订单状态失败");
                        view.onResult(response);
                    }
                } else {
                    Logger.log("更新订单状态失败");
                    view.onAssignUpdateFailed(response);
                }
            }
        }

    }

    @Override
    protected void onDetach() {
        // Null when submitAssign was never called, so there is nothing to cancel.
        if (request != null) {
            request.cancelRequest();
        }
    }

    @Override
    public void onFinish() {
        // Skipped when no view is attached.
        OrderAssignView view = getView();
        if (view != null) {
            view.onLoadingStarted();
        }
    }
}
