/*
 * Sends an Order through a network task and reports the outcome to the attached
 * OrderDeleteCallback, with the presenter as listener. onResult turns the result code into a
 * success signal, tdsResult, or the generic onResult. onFinish forwards loading start, and
 * onDetach cancels the last task that was started.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.OrderDeleteCallback;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 描述：更新订单TDS状态Presenter
 */
public class OrderTdsUpdatePresenter extends BasePresenter<OrderDeleteCallback>
    implements ResultListener<Order> {

  private DriverBaseNetTask<Order, ResultEntityV2<Order>> requestTask;

  public OrderTdsUpdatePresenter(Context appContext, OrderDeleteCallback view) {
    super(appContext, view);
  }

  //更新订单TDS状态
  public void updateTdsStatus(Order data) {
    // Passing this makes the presenter receive the task's events. Each call replaces requestTask.
    requestTask =
        new DriverBaseNetTask<Order, ResultEntityV2<Order>>(appContext, this, 131);
    requestTask.startTask(data);
  }

  @Override
  public void onResult(ResultEntityV2<Order> result) {
    OrderDeleteCallback view = getView();
    if (view != null) {
      view.onLoadingFinished();
      if (result != null) {
        // The comparisons below unbox rcode, so a null code is caught here and reported through
        // tdsResult, like rcode 1.
        if (result.rcode != null) {
          if (result.rcode == 0) {
            Logger.info("更新订单TDS状态成功");
            // Response data is not read. Success only signals onTdsUpdated on the view.
            view.onTdsUpdated();
          } else if (result.rcode == 1) {
            Logger.info("更新订单TDS状态失败");
            view.tdsResult(result);
          } else {
            Logger.info("更新订单TDS状态失败");
            // Codes other than 0 and 1, such as 2 or -1, go to the generic onResult.
            view.onResult(result);
          }
        } else {
          Logger.info("更新订单TDS状态失败");
          view.tdsResult(result);
        }
      }
    }
  }

  @Override
  public void onFinish() {
    // Forwards loading start when a view is attached.
    OrderDeleteCallback view = getView();
    if (view != null) {
      view.onLoadingStarted();
    }
  }

  @Override
  protected void onDetach() {
    // Cancels only the task from the most recent updateTdsStatus call.
    if (requestTask != null) {
      requestTask.cancelTask();
    }
  }
}
