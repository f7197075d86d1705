/*
 * Sends an Order through a network task and passes the reply to the attached OrderUpdateCallback,
 * with the presenter as listener. onResult needs both code 0 and data before it updates the order.
 * Other outcomes go to updateOrderResult or the generic onResult, and onDetach cancels the last
 * task.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.OrderUpdateCallback;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 描述：订单状态跟踪信息Presenter
 */
public class OrderStatusTracePresenter extends BasePresenter<OrderUpdateCallback>
    implements ResultListener<Order> {

  private DriverBaseNetTask<Order, ResultEntityV2<Order>> requestTask;

  public OrderStatusTracePresenter(Context appContext, OrderUpdateCallback view) {
    super(appContext, view);
  }

  //获取订单状态跟踪信息
  public void loadStatusTrace(Order data) {
    // Registers this presenter as listener. Each call replaces requestTask.
    requestTask = new DriverBaseNetTask<Order, ResultEntityV2<Order>>(appContext, this, 104);
    requestTask.startTask(data);
  }

  @Override
  public void onResult(ResultEntityV2<Order> result) {
    OrderUpdateCallback view = getView();
    if (view != null) {
      view.onLoadingFinished();
      if (result != null) {
        // A null code skips the unboxing comparisons and goes to updateOrderResult.
        if (result.rcode != null) {
          if (result.rcode == 0) {
            // Code 0 alone is not success. Without data the reply goes to updateOrderResult, the
            // same as code 1 and a null code.
            if (result.data != null) {
              view.updateOrder(result.data);
            } else {
              Logger.error("获取订单状态跟踪信息号 rcode 为0");
              view.updateOrderResult(result);
            }
          } else if (result.rcode == 1) {
            Logger.info("获取订单状态跟踪信息失败");
            view.updateOrderResult(result);
          } else {
            Logger.error("获取订单状态跟踪信息异常");
            // Codes other than 0 and 1 are logged at error level, then passed to the generic
            // onResult.
            view.onResult(result);
          }
        } else {
          Logger.info("获取订单状态跟踪信息失败");
          view.updateOrderResult(result);
        }
      }
    }
  }

  @Override
  public void onFinish() {
    OrderUpdateCallback view = getView();
    if (view != null) {
      // Signals loading start when a view is attached.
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
