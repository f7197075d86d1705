/*
 * Wraps a single request as a BaseTask. doInBackground passes the entity through sendRequest to
 * the shared RequestDispatcher under the fixed requestType, and onResult or onAborted hands the
 * outcome to the ResultListener. The finished flag limits the listener to one result and blocks
 * any delivery once the task is cancelled.
 */
package com.iss.lec.sdk.task;

import android.content.Context;

import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.lec.sdk.request.RequestDispatcher;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.BaseTask;
import com.iss.ua.common.util.log.Logger;

public class DriverBaseNetTask<E extends DriverBaseNetEntity, Result extends ResultEntityV2<E>>
    extends
      BaseTask {

  public int requestType;

  protected ResultListener<E> listener;

  private boolean finished = false;

  protected RequestDispatcher dispatcher;

  public DriverBaseNetTask(Context context, ResultListener<E> listener,
      int requestType) {
    // The application context is passed because RequestDispatcher stores it in a static field.
    this.dispatcher = RequestDispatcher
        .getInstance(context.getApplicationContext());
    this.listener = listener;
    this.requestType = requestType;
  }

  protected ResultEntityV2<E> sendRequest(E entity) {
    return this.dispatcher.dispatch(entity, this.requestType);
  }

  @Override
  protected void onPreExecute() {
    // onFinish tells the listener that the request has gone out: the presenters show their loading state.
    if (listener != null) {
      listener.onFinish();
    }
  }

  @Override
  protected void onCancelled() {
    // A cancelled request delivers nothing more.
    finished = true;
  }

  /**
   * Does nothing here; subclasses may override it to work on an entity published through
   * onProgress.
   */
  protected void prepareEntity(E entity) {

  }

  @Override
  protected void onProgress(Entity entity) {
    prepareEntity((E) entity);
  }

  @Override
  protected void onResult(ResultEntityV2 result) {
    // A null result passes through to the listener unchanged.
    if (listener != null && !finished) {
      /**
       * rcode为空说明服务端未返回，设为服务端异常返回码40001
       */
      if (result != null && result.rcode == null) {
        Logger.e("DriverBaseNetTask>jobDone rcode 为空，服务端未返回必须参数。设置为服务端异常返回码。");
        result.rcode = 40001;
      }

      listener.onResult(result);
    }
    finished = true;
  }

  @Override
  protected ResultEntityV2 doInBackground(Entity entity) {
    return sendRequest((E) entity);
  }

  @Override
  protected void onAborted() {
    if (listener != null && !finished) {
      // A null result is how the listener learns that the request was aborted.
      listener.onResult(null);
    }
    finished = true;
  }

}
