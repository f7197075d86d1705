/*
 * Declares the two callbacks a network call uses to hand back its result entity, one for success
 * and one for failure.
 */
package com.iss.lec.sdk.callback;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.ua.common.entity.ResultEntityV2;

public interface ResultCallback<T extends DriverBaseNetEntity> {
  /**
   * 网络接口调用成功
   */
  void onSuccess(ResultEntityV2<T> entity);
  /**
   * 网络接口调用失败
   */
  void onFailure(ResultEntityV2<T> entity);

}
