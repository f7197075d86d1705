/*
 * Checks a belong and scheme-type pair, sends them in an Account through a network task, and
 * passes the reply to the attached AccountCallback. queryAccountBalance builds and starts the
 * request. The inner listener chooses a view method from the result code. onDetach cancels the
 * last task that was started.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.AccountCallback;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 描述：用户月结信息Presenter
 */
public class AccountBalancePresenter extends BasePresenter<AccountCallback> {

  /**
   * Holds only the latest task because each query replaces it, so onDetach cancels just that one.
   */
  private DriverBaseNetTask<Account, ResultEntityV2<Account>> requestTask;

  public AccountBalancePresenter(Context appContext, AccountCallback view) {
    super(appContext, view);
  }

  public void queryAccountBalance(String belong, String schemeType){
    // Both values must be non-empty. Otherwise no request is sent and only an error is logged, so
    // the view gets no callback at all.
    if (!TextUtils.isEmpty(belong) && !TextUtils.isEmpty(schemeType)) {
      Logger.debug(">> 开始获取用户月结信息,belong:" + belong);
      Logger.debug(">> 开始获取用户月结信息,schemeType:" + schemeType);
      Account account = new Account();
      account.belong = belong;
      account.schemeType = schemeType;
      requestTask =
          new DriverBaseNetTask<Account, ResultEntityV2<Account>>(appContext,
              new AccountBalanceCallback(), 516);
      requestTask.startTask(account);
    } else {
      Logger.error("getAccountBanlanStatus() belong or schemeType is null or empty");
    }
  }

  @Override protected void onDetach() {
    if (requestTask != null) {
      requestTask.cancelTask();
    }
  }

  private class AccountBalanceCallback implements ResultListener<Account> {

    @Override public void onResult(ResultEntityV2<Account> result) {
      AccountCallback callback = getView();
      if (callback != null) {
        callback.onLoadingFinished();
        if (result != null) {
          // Code 0 with data saves the account and code 1 goes to accountResult. Any other code,
          // or code 0 without data, falls to the generic onResult.
          if (result.rcode == 0 && result.data != null) {
            callback.saveAccount(result.data);
          } else if (result.rcode == 1) {
            callback.accountResult(result);
          } else {
            callback.onResult(result);
          }
        }
      }
    }

    /**
     * Forwards to onLoadingStarted when a view is still attached.
     */
    @Override public void onFinish() {
      AccountCallback callback = getView();
      if (callback != null) {
        callback.onLoadingStarted();
      }
    }
  }
}
