/*
 * Sends an Order query through a network task and delivers the outcome to the attached
 * OrderRefundCallback, with the presenter as the task's listener. loadOrders records whether
 * loading should be shown, and onFinish reads that flag before signalling loading start. onResult
 * chooses a view method from the result code, and onDetach cancels the last task started.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.OrderRefundCallback;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 描述：订单列表Presenter
 */
public class OrderListPresenter extends BasePresenter<OrderRefundCallback>
    implements ResultListener<Order> {

  /**
   * Set from showLoading on each loadOrders call and read only by onFinish, so it applies to the
   * latest request.
   */
  private boolean shouldLoad;
  private DriverBaseNetTask<Order, ResultEntityV2<Order>> requestTask;

  public OrderListPresenter(Context appContext, OrderRefundCallback view) {
    super(appContext, view);
  }

  //获取订单列表
  public void loadOrders(Order data, boolean showLoading) {
    // Set before the task starts, so the value is in place whenever onFinish runs for this
    // request.
    shouldLoad = showLoading;
    requestTask =
        new DriverBaseNetTask<Order, ResultEntityV2<Order>>(appContext, this, 101);
    requestTask.startTask(data);
  }

  @Override
  public void onResult(ResultEntityV2<Order> result) {
    OrderRefundCallback view = getView();
    if (view != null) {
      view.onLoadingFinished();
      if (result != null) {
        // The comparisons below unbox rcode, so null is handled here. A null code goes to
        // orderListResult, like rcode 1.
        if (result.rcode != null) {
          if (result.rcode == 0) {
            Logger.info("获取订单列表成功");
            // Success goes to onOrdersLoaded, and all failures with a known code go elsewhere.
            view.onOrdersLoaded(result);
          } else if (result.rcode == 1) {
            Logger.info("获取订单列表失败");
            view.orderListResult(result);
          } else {
            Logger.info("获取订单列表失败");
            // Codes other than 0 and 1, such as 2 or -1, reach the generic onResult.
            view.onResult(result);
          }
        } else {
          Logger.info("获取订单列表失败");
          view.orderListResult(result);
        }
      }
    }
  }

  @Override
  public void onFinish() {
    // With showLoading false the view gets no onLoadingStarted, but onResult still calls
    // onLoadingFinished.
    if (shouldLoad) {
      OrderRefundCallback view = getView();
      if (view != null) {
        view.onLoadingStarted();
      }
    }
  }

  @Override
  protected void onDetach() {
    // Each loadOrders call replaces requestTask, so only the most recent task is cancelled.
    if (requestTask != null) {
      requestTask.cancelTask();
    }
  }
}
