/*
 * Loads the user's points details and reports the outcome to a PointsDetailListener view.
 * submitDetails tells the view to log out if no user is logged in; otherwise it starts a
 * DriverBaseNetTask with this presenter as its callback. onResult sends success or failure to the
 * view, and onDetach cancels a task that is still running. Every callback does nothing once the
 * view is gone.
 */
package com.iss.lec.modules.me.ui.integral.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.me.ui.integral.view.PointsDetailListener;
import com.iss.lec.sdk.entity.subentity.PointsDetails;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public class PointsDetailPresenter
        extends LoginAwarePresenter<PointsDetailListener>
        implements ResultListener<PointsDetails> {

    private DriverBaseNetTask<PointsDetails, ResultEntityV2<PointsDetails>> request;

    /**
     * Kept from the latest submitDetails and read in onFinish to decide whether the view is told
     * about loading.
     */
    private boolean showLoading;

    public PointsDetailPresenter(Context context, PointsDetailListener listener) {
        super(context, listener);
    }

    public void submitDetails(PointsDetails params, boolean showLoading) {
        PointsDetailListener listener = getView();
        if (listener != null) {
            if (!isLoggedIn()) {
                listener.logout();
            } else {
                this.showLoading = showLoading;
                // The task is kept in a field so onDetach can cancel it.
                request = new DriverBaseNetTask<PointsDetails, ResultEntityV2<PointsDetails>>(appContext, this,
                        633);
                request.execute(new PointsDetails[]{params});
            }
        }
    }

    @Override
    public void onResult(ResultEntityV2<PointsDetails> result) {
        PointsDetailListener listener = getView();
        if (listener != null) {
            listener.onLoadingFinished();
            // Only a non-null result with rcode CODE_SUCCESS counts as success.
            if (null != result && result.rcode == ResultCodes.CODE_SUCCESS) {
                listener.onPointsLoaded(result);
            } else {
                // A missing result is reported as a server error (40001), so the view always gets
                // an entity.
                listener.onPointsFailed(result != null ? result : new ResultEntityV2<PointsDetails>(ResultCodes.ERROR_CODE_40001));
            }
        }
    }

    @Override
    protected void onDetach() {
        // The field is cleared so a later detach does not cancel the same task again.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onFinish() {
        PointsDetailListener listener = getView();
        if (listener != null && showLoading) {
            listener.onLoadingStarted();
        }
    }

}
