/*
 * Sends an OrderSnapshotRecord query through a network task and passes the reply to the attached
 * SnapshotListCallback, with the presenter as listener. onResult chooses a view method from the
 * result code, onFinish forwards loading start, and onDetach cancels the most recent task.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.SnapshotListCallback;
import com.iss.lec.sdk.entity.subentity.OrderSnapshotRecord;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 描述：获取订单修改记录 Presenter
 */
public class OrderSnapshotPresenter2 extends BasePresenter<SnapshotListCallback>
    implements ResultListener<OrderSnapshotRecord> {

  private DriverBaseNetTask<OrderSnapshotRecord, ResultEntityV2<OrderSnapshotRecord>> requestTask;

  public OrderSnapshotPresenter2(Context appContext, SnapshotListCallback view) {
    super(appContext, view);
  }

  //获取订单修改记录列表
  public void loadSnapshotRecords(OrderSnapshotRecord orderSnapshotRecord) {
    // this is the listener, so onResult and onFinish here get the task's events. Each call
    // replaces requestTask.
    requestTask =
        new DriverBaseNetTask<OrderSnapshotRecord, ResultEntityV2<OrderSnapshotRecord>>(appContext,
            this, 121);
    requestTask.startTask(orderSnapshotRecord);
  }

  @Override
  public void onResult(ResultEntityV2<OrderSnapshotRecord> result) {
    SnapshotListCallback view = getView();
    if (view != null) {
      view.onLoadingFinished();
      if (result != null) {
        // A null code is not unboxed and is reported through snapshotResult, the same as code 1.
        if (result.rcode != null) {
          if (result.rcode == 0) {
            Logger.info("获取订单修改记录成功");
            // Success hands over dataList, not data, without a null check, so the view may receive
            // null.
            view.loadSnapshots(result.dataList);
          } else if (result.rcode == 1) {
            Logger.info("获取订单修改记录失败");
            view.snapshotResult(result);
          } else {
            Logger.info("获取订单修改记录失败");
            view.onResult(result);
          }
        } else {
          Logger.info("获取订单修改记录失败");
          view.snapshotResult(result);
        }
      }
    }
  }

  @Override
  public void onFinish() {
    // Forwards loading start only while a view is attached.
    SnapshotListCallback view = getView();
    if (view != null) {
      view.onLoadingStarted();
    }
  }

  @Override
  protected void onDetach() {
    if (requestTask != null) {
      // Cancels only the task from the last loadSnapshotRecords call.
      requestTask.cancelTask();
    }
  }
}
