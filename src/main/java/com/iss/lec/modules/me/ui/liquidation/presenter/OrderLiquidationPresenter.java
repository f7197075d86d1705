/*
 * Runs the liquidation-list request for an OrderLiquidationView and turns its outcome into view
 * callbacks. requestLiquidation starts a DriverBaseNetTask with this presenter as listener. The
 * task reports back through onFinish, which asks the view to start its loading indicator, and
 * through onResult, which ends loading and routes the ResultEntityV2 to onLoadSuccess or
 * onLoadFailure. The running task is kept in requestTask so that onDetach can cancel it.
 */
package com.iss.lec.modules.me.ui.liquidation.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.me.ui.liquidation.view.OrderLiquidationView;
import com.iss.lec.sdk.entity.subentity.OrderLiquidation;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public class OrderLiquidationPresenter extends LoginAwarePresenter<OrderLiquidationView>
        implements ResultListener<OrderLiquidation> {

    /**
     * Holds only the most recent task; a second request overwrites the reference, so onDetach
     * cancels just that one.
     */
    private DriverBaseNetTask<OrderLiquidation, ResultEntityV2<OrderLiquidation>> requestTask;

    public OrderLiquidationPresenter(Context context, OrderLiquidationView callback) {
        super(context, callback);
    }


    public void requestLiquidation(OrderLiquidation arguments) {
        final OrderLiquidationView callback = getView();
        // With no attached view, no task is started, so no callbacks fire.
        if (callback != null) {
            requestTask = new DriverBaseNetTask<>(appContext, this, 621);
            requestTask.execute(new OrderLiquidation[]{arguments});
        }
    }

    @Override
    public void onResult(ResultEntityV2<OrderLiquidation> resultEntity) {
        OrderLiquidationView callback = getView();
        if (callback != null) {
            // Loading is ended before either outcome is delivered, so the view hides progress
            // before it fills the list or reports the error.
            callback.onLoadingFinished();
            if (resultEntity == null) {
                callback.onLoadFailure(new ResultEntityV2<OrderLiquidation>(ResultCodes.ERROR_CODE_40001));
            } else {
                // Only rcode 0 counts as success; any other code goes to onLoadFailure. A null
                // result is reported as a server error (40001).
                if (resultEntity.rcode.intValue() == ResultCodes.CODE_SUCCESS) {
                    callback.onLoadSuccess(resultEntity);
                } else {
                   callback.onLoadFailure(resultEntity);
                }
            }
        }

    }

    @Override
    protected void onDetach() {
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
    }

    @Override
    public void onFinish() {
        final OrderLiquidationView callback = getView();
        if (callback != null) {
            callback.onLoadingStarted();
        }
    }
}
