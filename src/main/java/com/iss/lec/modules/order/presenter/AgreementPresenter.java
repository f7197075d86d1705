/*
 * Sends a caller-built Agreement through a network task and passes the reply to the attached
 * AgreementCallback, choosing the view method from the result code. onDetach cancels the most
 * recently started task.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.AgreementCallback;
import com.iss.lec.sdk.entity.subentity.Agreement;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 描述：协议信息Presenter
 */
public class AgreementPresenter extends BasePresenter<AgreementCallback> {

  private DriverBaseNetTask<Agreement, ResultEntityV2<Agreement>> requestTask;

  public AgreementPresenter(Context appContext, AgreementCallback view) {
    super(appContext, view);
  }

  //加载协议信息
  public void loadAgreement(Agreement data) {
    // The Agreement is sent as given, with no check. Each call replaces requestTask.
    requestTask =
        new DriverBaseNetTask<Agreement, ResultEntityV2<Agreement>>(appContext,
            new AgreementResultListener(), 721);
    requestTask.startTask(data);
  }

  @Override protected void onDetach() {
    if (requestTask != null) {
      requestTask.cancelTask();
    }
  }

  private class AgreementResultListener implements ResultListener<Agreement> {

    @Override public void onResult(ResultEntityV2<Agreement> result) {
      AgreementCallback callback = getView();
      if (callback != null) {
        callback.onLoadingFinished();
        if (result != null) {
          // rcode is checked for null before unboxing. Code 0 with data saves the agreement and
          // code 1 goes to agreementResult. Anything else, including a null code or code 0 without
          // data, goes to onResult.
          if (result.rcode != null && result.rcode == 0 && result.data != null) {
            callback.saveAgreement(result.data);
          } else if (result.rcode != null && result.rcode == 1) {
            callback.agreementResult(result);
          } else {
            callback.onResult(result);
          }
        }
      }
    }

    /**
     * Left empty, so nothing in this class signals loading start to the view.
     */
    @Override public void onFinish() {

    }
  }
}
