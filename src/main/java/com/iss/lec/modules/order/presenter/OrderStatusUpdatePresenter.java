/*
 * Sends an Order through a network task and reports the outcome to the attached
 * OrderStateCallback, with the presenter as listener. onResult chooses a view method from the
 * result code, onFinish forwards loading start, and onDetach cancels the most recently started
 * task.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.OrderStateCallback;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 描述：更新订单状态Presenter
 */
public class OrderStatusUpdatePresenter extends BasePresenter<OrderStateCallback>
    implements ResultListener<Order> {

  private DriverBaseNetTask<Order, ResultEntityV2<Order>> requestTask;

  public OrderStatusUpdatePresenter(Context appContext, OrderStateCallback view) {
    super(appContext, view);
  }

  //更新订单状态
  public void updateOrderStatus(Order data) {
    // this receives the task's onResult and onFinish. Each call replaces requestTask, so only the
    // newest task can be cancelled.
    requestTask = new DriverBaseNetTask<Order, ResultEntityV2<Order>>(appContext, this, 108);
    requestTask.startTask(data);
  }

  @Override
  public void onResult(ResultEntityV2<Order> result) {
    OrderStateCallback view = getView();
    if (view != null) {
      view.onLoadingFinished();
      if (result != null) {
        // A null code avoids unboxing and is reported through stateResult, like code 1.
        if (result.rcode != null) {
          if (result.rcode == 0) {
            Logger.info("更新订单状态成功");
            // Response data is not read. Success only triggers onStateUpdated on the view.
            view.onStateUpdated();
          } else if (result.rcode == 1) {
            Logger.info("更新订单状态失败");
            view.stateResult(result);
          } else {
            Logger.info("更新订单状态失败");
            // Codes other than 0 and 1, such as 2, go to the generic onResult.
            view.onResult(result);
          }
        } else {
          Logger.info("更新订单状态失败");
          view.stateResult(result);
        }
      }
    }
  }

  @Override
  public void onFinish() {
    // Forwards loading start to an attached view.
    OrderStateCallback view = getView();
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
