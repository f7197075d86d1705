/*
 * Acts as the single entry point that stamps shared client parameters onto a request entity and
 * hands it to one of eleven group handlers, chosen by the numeric range of the request code.
 * getInstance records the Context in a static field and returns one lazily created instance. That
 * instance's constructor builds every handler from the static field, so the first call needs a
 * non-null Context. dispatch calls fillCommonParam before routing, and the handler's result
 * becomes the return value.
 */
package com.iss.lec.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.sdk.entity.CommonParam;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.dispatch.AccountRequestHandler;
import com.iss.lec.sdk.dispatch.BasicDataRequestHandler;
import com.iss.lec.sdk.dispatch.HighwayRequestHandler;
import com.iss.lec.sdk.dispatch.NewsRequestHandler;
import com.iss.lec.sdk.dispatch.OneKeyTrackRequestHandler;
import com.iss.lec.sdk.dispatch.OrderAssignRequestHandler;
import com.iss.lec.sdk.dispatch.OrderRequestHandler;
import com.iss.lec.sdk.dispatch.QuotationRequestHandler;
import com.iss.lec.sdk.dispatch.SourceGoodsRequestHandler;
import com.iss.lec.sdk.dispatch.VehicleRequestHandler;
import com.iss.lec.sdk.dispatch.VipRequestHandler;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.app.AppInfoUtil;
import com.iss.ua.common.util.device.DeviceUtil;
import com.iss.ua.common.util.log.Logger;

public class RequestDispatcher {

  /**
   * Overwritten by each getInstance call that passes a non-null Context. fillCommonParam reads the
   * latest value, while the handlers keep the one present when the instance was created.
   */
  private static Context appContext;

  /**
   * The holder class is loaded on the first getInstance call, after that call has set appContext,
   * which is what lets the constructor below use it.
   */
  private static class SingletonHolder {
    private static RequestDispatcher instance = new RequestDispatcher();
  }

  private RequestDispatcher() {
    this.orderHandler = new OrderRequestHandler(appContext);
    this.quotationHandler = new QuotationRequestHandler(appContext);
    this.vipHandler = new VipRequestHandler(appContext);
    this.sourceGoodsHandler = new SourceGoodsRequestHandler(appContext);
    this.basicDataHandler = new BasicDataRequestHandler(appContext);
    this.accountHandler = new AccountRequestHandler(appContext);
    this.newsHandler = new NewsRequestHandler(appContext);
    this.assignHandler = new OrderAssignRequestHandler(appContext);
    this.vehicleHandler = new VehicleRequestHandler(appContext);
    this.trackHandler = new OneKeyTrackRequestHandler(appContext);
    this.highwayHandler = new HighwayRequestHandler(appContext);
  }

  public static RequestDispatcher getInstance(Context context) {
    if (context != null) {
      RequestDispatcher.appContext = context;
    }
    return RequestDispatcher.SingletonHolder.instance;
  }

  private OrderRequestHandler orderHandler;

  private QuotationRequestHandler quotationHandler;

  private VipRequestHandler vipHandler;

  private SourceGoodsRequestHandler sourceGoodsHandler;

  private BasicDataRequestHandler basicDataHandler;

  private AccountRequestHandler accountHandler;

  private VehicleRequestHandler vehicleHandler;

  private NewsRequestHandler newsHandler;

  private OrderAssignRequestHandler assignHandler;

  private OneKeyTrackRequestHandler trackHandler;

  private HighwayRequestHandler highwayHandler;

  private String deviceId;

  public String secCode;

  public String osVersion;

  public String appVersion;

  public String deviceModel;

  private void fillCommonParam(DriverBaseNetEntity entity) {
    CommonParam param = entity.comParam;
    // An existing CommonParam is reused and overwritten field by field; otherwise a new one is
    // created and attached at the end.
    if (entity.comParam == null) {
      param = new CommonParam();
    }

    if (TextUtils.isEmpty(this.deviceId)) {
      this.deviceId = DeviceUtil.getDeviceId(appContext);
    }
    param.deviceId = this.deviceId;

    param.appType = "APP_01";

    // The four values are cached together, and if any one is empty all four are recomputed.
    // secCode then comes from whichever param is being filled at that moment.
    if (TextUtils.isEmpty(this.secCode) || TextUtils.isEmpty(this.osVersion)
        || TextUtils.isEmpty(this.appVersion) || TextUtils.isEmpty(this.deviceModel)) {
      this.secCode = param.createSecCode();
      this.osVersion = DeviceUtil.getOsVersion();
      this.appVersion = AppInfoUtil.getVersionName(appContext);
      this.deviceModel = DeviceUtil.getDeviceModel();
    }
    param.secCode = secCode;
    param.deviceModel = deviceModel;
    param.osVersion = osVersion;
    param.appVersion = appVersion;

    entity.comParam = param;

    // The login token is read from AccountCache on every call rather than cached here.
    entity.loginToken = AccountCache.getLoginToken(appContext);
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  public <T extends DriverBaseNetEntity> ResultEntityV2<T> dispatch(
      DriverBaseNetEntity entity, int requestType) {
    ResultEntityV2 resultEntity = new ResultEntityV2();
    BaseRequestHandler handler = null;
    // Starts as a failure, so a null entity or an out-of-range code returns rcode 1 without
    // reaching a handler.
    resultEntity.rcode = 1;
    if (entity == null) {
      Logger.e("entity is null");
    } else {
      fillCommonParam(entity);
      // Bounds are exclusive on both sides: 150 goes to the order handler, but 100, 199 and 200
      // match no range and fall to the error branch. The same holds for 599, 699, 1099 and 1299.
      if (requestType > 100 && requestType < 199) {
        handler = orderHandler;
      } else if (requestType > 200 && requestType < 299) {
        handler = quotationHandler;
      } else if (requestType > 300 && requestType < 399) {
        handler = sourceGoodsHandler;
      } else if (requestType > 500 && requestType < 599) {
        // 帐号接口
        handler = accountHandler;
      } else if (requestType > 600 && requestType < 699) {
        // VIP相关
        handler = vipHandler;
      } else if (requestType > 800 && requestType < 899) {
        // 新闻相关
        handler = newsHandler;
      } else if (requestType > 700 && requestType < 799) {
        handler = basicDataHandler;
      } else if (requestType > 900 && requestType < 999) {
        // 订单指派相关
        handler = assignHandler;
      } else if (requestType > 1000 && requestType < 1099) {
        // Common parameters were already filled above, so clearing them here leaves only the login
        // token set on vehicle requests.
        handler = vehicleHandler;
        // 该类请求不携带公共参数
        entity.comParam = null;
      } else if (requestType > 1100 && requestType < 1199) {
        // 一键寻迹相关
        handler = trackHandler;
      } else if (requestType > 1200 && requestType < 1299) {
        //高速通行产品请求相关
        handler = highwayHandler;
      } else {
        Logger.e("requestType is error");
        // Returns early with rcode 1, although fillCommonParam has already modified the entity by
        // this point.
        return resultEntity;
      }

      if (handler != null) {
        resultEntity = handler.handle(entity, requestType);
      }
    }

    return resultEntity;
  }
}
