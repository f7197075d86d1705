/*
 * Loads track info for a query entity supplied by the caller and reports it to a TrackInfoView, on
 * top of a login-aware base presenter. loadTrackInfo starts a network task with request code 1101
 * and this presenter as its listener. onResult maps the outcome to either the loaded list or a
 * failure, onFinish signals loading started, and onDetach cancels the task and drops it.
 */
package com.iss.lec.modules.onekeytrack.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.onekeytrack.view.TrackInfoView;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrWayBillInfo;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

public class TrackInfoPresenter extends LoginAwarePresenter<TrackInfoView> implements ResultListener<OrderOrWayBillInfo> {
    private static final String TAG = TrackInfoPresenter.class.getSimpleName();
    private DriverBaseNetTask<OrderOrWayBillInfo, ResultEntityV2<OrderOrWayBillInfo>> trackLoader;

    public TrackInfoPresenter(Context context, TrackInfoView view) {
        super(context, view);
    }

    public void loadTrackInfo(OrderOrWayBillInfo queryEntity) {
        // A new task replaces any earlier one, and only the newest is cancelled on detach.
        trackLoader = new DriverBaseNetTask<>(appContext, this, 1101);
        trackLoader.executeTask(queryEntity);
    }

    @Override
    public void onResult(ResultEntityV2<OrderOrWayBillInfo> resultEntity) {

        // A null result tells the view loading finished, then returns.
        if (resultEntity == null) {
            Logger.e(TAG, new String[]{"获取账户信息为空"});
            TrackInfoView nullView = getView();
            if (nullView != null) nullView.onLoadingFinished();
            return;
        }
        TrackInfoView view = getView();
        if (view == null) {
            return;
        }
        view.onLoadingFinished();

        // Integer.valueOf(0).equals avoids unboxing a null rcode. A null, 1 or any nonzero code
        // all end in onTrackInfoFailed, and 0 counts as success only when dataList is non-null.
        if (Integer.valueOf(0).equals(resultEntity.rcode)) {
            if (resultEntity.dataList != null) {
                view.onTrackInfoLoaded(resultEntity.dataList);
            } else {
                Logger.e(new String[]{"null entity"});
                view.onTrackInfoFailed(resultEntity);
            }
        } else {
            view.onTrackInfoFailed(resultEntity);
        }
    }

    @Override
    public void onFinish() {
        TrackInfoView view = getView();
        if (view != null) {
            view.onLoadingStarted();
        }
    }

    @Override
    protected void onDetach() {
        if (trackLoader != null) {
            trackLoader.cancelTask();
            // Clearing the field means a second onDetach finds null and does not cancel the task
            // again.
            trackLoader = null;
        }
    }
}
