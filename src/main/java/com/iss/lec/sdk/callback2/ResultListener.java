package com.iss.lec.sdk.callback2;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.ua.common.entity.ResultEntityV2;

public interface ResultListener<T extends DriverBaseNetEntity> {
  /**
   * May receive null when the task is aborted or when its result is null.
   */
  void onResult(ResultEntityV2<T> resultEntity);

  /** The request has gone out (DriverBaseNetTask calls it as the task starts). */
  void onFinish();
}
