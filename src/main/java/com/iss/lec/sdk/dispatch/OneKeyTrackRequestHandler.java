/*
 * Routes track requests 1101 to 1103 to one of two services and returns their result. Delivery and
 * pickup queries on an OrderOrWayBillInfo go to a waybill service, and detail queries on an
 * OrderOrbit go to an orbit service.
 */
package com.iss.lec.sdk.dispatch;

import android.content.Context;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrWayBillInfo;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrbit;
import com.iss.lec.sdk.onekeytrack.request.OrderOrbitApi;
import com.iss.lec.sdk.onekeytrack.request.OrderWayBillApi;
import com.iss.lec.sdk.request.BaseRequestHandler;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * one key track biz handler
 */
public class OneKeyTrackRequestHandler extends BaseRequestHandler {

  private OrderOrbitApi orbitApi;

  private OrderWayBillApi orderTrackApi;

  public OneKeyTrackRequestHandler(Context context) {
    super(context);
    this.orderTrackApi = new OrderWayBillApi(context);
    this.orbitApi = new OrderOrbitApi(context);
  }

  @Override
  public ResultEntityV2 handle(DriverBaseNetEntity entity, int requestType) {
    // Returned with rcode 1 for a null entity. It is also returned, with no service called, for
    // any code other than 1101 to 1103.
    ResultEntityV2 ret = new ResultEntityV2();
    if (entity == null) {
      Logger.e("entity is null");
      ret.rcode = 1;
    } else {
      
      // The casts are unchecked, so a mismatched entity throws ClassCastException.
      switch (requestType) {
        case 1101 :
          ret = this.orderTrackApi.queryDelivery((OrderOrWayBillInfo)entity);
          break;   
        case 1102 :
          ret = this.orderTrackApi.queryPickup((OrderOrWayBillInfo)entity);
          break;
        case 1103 :
          ret = this.orbitApi.queryOrbitDetail((OrderOrbit)entity);
          break;        
      }
    }
    return ret;
  }

}
