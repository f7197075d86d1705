/*
 * Passes mission requests 901 to 904 to a single order-assign service built from the handler's
 * Context, casting each entity to OrderAssign, and returns the service's result. The list, detail,
 * goods-detail and status-update calls all share that one service.
 */
package com.iss.lec.sdk.dispatch;

import android.content.Context;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.lec.sdk.entity.subentity.OrderAssign;
import com.iss.lec.sdk.service.OrderAssignBiz;
import com.iss.lec.sdk.request.BaseRequestHandler;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

public class OrderAssignRequestHandler extends BaseRequestHandler {

  private OrderAssignBiz orderAssignApi;

  public OrderAssignRequestHandler(Context context) {
    super(context);
    this.orderAssignApi = new OrderAssignBiz(context);
  }

  @Override
  public ResultEntityV2 handle(DriverBaseNetEntity entity, int requestType) {
    // A null entity gives back this result with rcode 1, and codes outside 901 to 904 give it back
    // with no call made.
    ResultEntityV2 ret = new ResultEntityV2();
    if (entity == null) {
      Logger.e("entity is null");
      ret.rcode = 1;
    } else {

      switch (requestType) {
        case 901 :
          ret = this.orderAssignApi.queryMissionList((OrderAssign) entity);
          break;
        case 902 :
          ret = this.orderAssignApi.getMissionDetail((OrderAssign) entity);
          break;
        case 903 :
          ret = this.orderAssignApi.getMissionGoodsDetail((OrderAssign) entity);
          break;
        case 904 :
          ret = this.orderAssignApi.updateCaStatus((OrderAssign) entity);
          break;
      }
    }

    return ret;
  }

}
