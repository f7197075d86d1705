/*
 * Sends an OrderStorageRecord query through a network task and passes the reply to the attached
 * StorageListCallback, with the presenter as listener. onResult chooses a view method from the
 * result code, onFinish forwards loading start, and onDetach cancels the most recent task.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.StorageListCallback;
import com.iss.lec.sdk.entity.subentity.OrderStorageRecord;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 描述：获取订单出入库记录Presenter
 */
public class OrderStorageRecordPresenter extends BasePresenter<StorageListCallback>
    implements ResultListener<OrderStorageRecord> {

  private DriverBaseNetTask<OrderStorageRecord, ResultEntityV2<OrderStorageRecord>> requestTask;

  public OrderStorageRecordPresenter(Context appContext, StorageListCallback view) {
    super(appContext, view);
  }

  //获取订单出入库记录
  public void loadStorageRecords(OrderStorageRecord data) {
    // this is registered as listener. Each call replaces requestTask.
    requestTask =
        new DriverBaseNetTask<OrderStorageRecord, ResultEntityV2<OrderStorageRecord>>(appContext,
            this, 119);
    requestTask.startTask(data);
  }

  @Override
  public void onResult(ResultEntityV2<OrderStorageRecord> result) {
    StorageListCallback view = getView();
    if (view != null) {
      view.onLoadingFinished();
      if (result != null) {
        // A null code is not unboxed and is reported through storageResult, the same as code 1.
        if (result.rcode != null) {
          if (result.rcode == 0) {
            Logger.info("获取订单出入库记录成功");
            // Success hands over dataList without a null check, so the view may receive null.
            view.loadStorageRecords(result.dataList);
          } else if (result.rcode == 1) {
            Logger.info("获取订单出入库记录失败");
            view.storageResult(result);
          } else {
            Logger.info("获取订单出入库记录失败");
            // Codes other than 0 and 1 go to the generic onResult.
            view.onResult(result);
          }
        } else {
          Logger.info("获取订单出入库记录失败");
          view.storageResult(result);
        }
      }
    }
  }

  @Override
  public void onFinish() {
    // Signals loading start only while a view is attached.
    StorageListCallback view = getView();
    if (view != null) {
      view.onLoadingStarted();
    }
  }

  @Override
  protected void onDetach() {
    if (requestTask != null) {
      requestTask.cancelTask();
    }
  }
}
