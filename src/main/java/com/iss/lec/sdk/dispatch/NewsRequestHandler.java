/*
 * Sends news, notice and station-remind requests to one of three services built from the handler's
 * Context, then returns that service's result. The service is chosen by the request code and, for
 * one code, also by the entity's runtime class.
 */
package com.iss.lec.sdk.dispatch;

import android.content.Context;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.lec.sdk.entity.subentity.News;
import com.iss.lec.sdk.entity.subentity.Notice;
import com.iss.lec.sdk.entity.subentity.StationRemind;
import com.iss.lec.sdk.service.NewsService;
import com.iss.lec.sdk.service.NoticeService;
import com.iss.lec.sdk.service.StationRemindApi;
import com.iss.lec.sdk.request.BaseRequestHandler;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

public class NewsRequestHandler extends BaseRequestHandler {

  private NewsService newsApi;
  
  private NoticeService noticeApi;
  
  /**
   * Serves 804 when the entity is a StationRemind, and serves 805 and 806.
   */
  private StationRemindApi stationApi;
  
  public NewsRequestHandler(Context context) {
    super(context);
    this.newsApi = new NewsService(context);
    this.noticeApi = new NoticeService(context);
    this.stationApi = new StationRemindApi(context);
  }

  @Override
  public ResultEntityV2 handle(DriverBaseNetEntity entity, int requestType) {
    // Kept and returned with rcode 1 when the entity is null; no service is called in that case.
    ResultEntityV2 ret = new ResultEntityV2();
    if (entity == null) {
      Logger.e("entity is null");
      ret.rcode = 1;
    } else {
      // 801 and 803 expect News, 802 expects Notice, 804 News or StationRemind, and 805 and 806
      // StationRemind. Another type throws ClassCastException, and other codes return the new
      // result with rcode not set here.
      switch (requestType) {
        case 801 :
          ret = newsApi.queryNews((News) entity);
          break;      
        case 803 :
          ret = newsApi.deleteNews((News) entity);
          break; 
        case 804 :
          // Code 804 serves two entity kinds: a StationRemind updates the reminder, while any
          // other entity is cast to News and marked read. Passing a Notice here therefore throws
          // ClassCastException.
          ret = entity instanceof StationRemind ? stationApi.updateRemind((StationRemind) entity) : newsApi.readNews((News) entity);
          break; 
        case 802 :
          ret = noticeApi.queryNotice((Notice) entity);
          break;
        case 805 :
          ret = stationApi.fetchRemind((StationRemind) entity);
          break;
        case 806 :
          ret = stationApi.deleteRemind((StationRemind) entity);
          break;
      }
    }

    return ret;
  }

}
