/*
 * Sends an Order through a network task and delivers the reply to the attached
 * OrderConfirmCallback, with the presenter itself acting as the task's listener. onResult chooses
 * a view method from the result code, onFinish forwards loading start, and onDetach cancels the
 * last task started.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.OrderConfirmCallback;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 描述：获取订单代收货款Presenter
 */
public class OrderCodPresenter extends BasePresenter<OrderConfirmCallback>
    implements ResultListener<Order> {

  private DriverBaseNetTask<Order, ResultEntityV2<Order>> requestTask;

  public OrderCodPresenter(Context appContext, OrderConfirmCallback view) {
    super(appContext, view);
  }

  //获取订单代收货款
  public void loadCodPayment(Order data) {
    // Passing this registers the presenter as the listener, so onResult and onFinish below receive
    // this task's events. Each call replaces requestTask.
    requestTask = new DriverBaseNetTask<Order, ResultEntityV2<Order>>(appContext, this, 119);
    requestTask.startTask(data);
  }

  @Override
  public void onResult(ResultEntityV2<Order> result) {
    OrderConfirmCallback view = getView();
    if (view != null) {
      view.onLoadingFinished();
      if (result != null) {
        // A null code is kept out of the unboxing comparisons and is treated like code 1, reaching
        // confirmOrderResult.
        if (result.rcode != null) {
          if (result.rcode == 0) {
            Logger.info("获取订单代收货款成功");
            // result.data is passed without a null check, so confirmOrder may receive null.
            view.confirmOrder(result.data);
          } else if (result.rcode == 1) {
            Logger.info("获取订单代收货款失败");
            view.confirmOrderResult(result);
          } else {
            Logger.info("获取订单代收货款失败");
            // Codes other than 0 and 1, such as 2 or -1, go to the view's generic onResult.
            view.onResult(result);
          }
        } else {
          Logger.info("获取订单代收货款失败");
          view.confirmOrderResult(result);
        }
      }
    }
  }

  @Override
  public void onFinish() {
    OrderConfirmCallback view = getView();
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
