/*
 * Defines what each request-group handler provides: it keeps the Context given at construction and
 * turns an entity plus a request code into a result.
 */
package com.iss.lec.sdk.request;

import android.content.Context;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.ua.common.entity.ResultEntityV2;

public abstract class BaseRequestHandler {

  protected Context context;

  public BaseRequestHandler(Context context) {
    this.context = context;
  }

  public abstract ResultEntityV2 handle(DriverBaseNetEntity entity,
      int requestType);
}
