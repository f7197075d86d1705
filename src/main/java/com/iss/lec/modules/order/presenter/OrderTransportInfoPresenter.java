/*
 * Sends an OrderTransportInfoEntity query through a network task and passes the reply to the
 * attached TransportListCallback, with the presenter as listener. onResult chooses a view method
 * from the result code, onFinish forwards loading start, and onDetach cancels the last started
 * task.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.TransportListCallback;
import com.iss.lec.sdk.entity.subentity.OrderTransportInfoEntity;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 描述：获取订单运输信息Presenter
 */
public class OrderTransportInfoPresenter extends BasePresenter<TransportListCallback>
    implements ResultListener<OrderTransportInfoEntity> {

  private DriverBaseNetTask<OrderTransportInfoEntity, ResultEntityV2<OrderTransportInfoEntity>> requestTask;

  public OrderTransportInfoPresenter(Context appContext, TransportListCallback view) {
    super(appContext, view);
  }

  //获取订单运输信息
  public void loadTransportInfo(OrderTransportInfoEntity data) {
    // this receives onResult and onFinish. Each call replaces requestTask.
    requestTask =
        new DriverBaseNetTask<OrderTransportInfoEntity, ResultEntityV2<OrderTransportInfoEntity>>(
            appContext, this, 126);
    requestTask.startTask(data);
  }

  @Override
  public void onResult(ResultEntityV2<OrderTransportInfoEntity> result) {
    TransportListCallback view = getView();
    if (view != null) {
      view.onLoadingFinished();
      if (result != null) {
        // A null code skips the unboxing comparisons and is reported through transportListResult,
        // the same as code 1.
        if (result.rcode != null) {
          if (result.rcode == 0) {
            Logger.info("获取订单运输信息成功");
            // Success hands over dataList, not data, without a null check, so the list may be
            // null.
            view.loadTransports(result.dataList);
          } else if (result.rcode == 1) {
            Logger.info("获取订单运输信息失败");
            view.transportListResult(result);
          } else {
            Logger.info("获取订单运输信息失败");
            // Codes other than 0 and 1 reach the generic onResult.
            view.onResult(result);
          }
        } else {
          Logger.info("获取订单运输信息失败");
          view.transportListResult(result);
        }
      }
    }
  }

  @Override
  public void onFinish() {
    // Forwards loading start to an attached view.
    TransportListCallback view = getView();
    if (view != null) {
      view.onLoadingStarted();
    }
  }

  @Override
  protected void onDetach() {
    // Cancels only the task from the latest loadTransportInfo call.
    if (requestTask != null) {
      requestTask.cancelTask();
    }
  }
}
