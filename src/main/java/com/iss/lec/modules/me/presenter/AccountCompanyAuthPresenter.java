/*
 * Sends one company certification record to the server through a DriverBaseNetTask and passes the
 * reply to the attached AccountCompanyAuthCallback. submitCompanyAuth builds the task with an
 * anonymous listener and request code 639, then starts it with the given record. The listener
 * looks up the view again on each callback and does nothing once the view is gone. The task field
 * holds only the most recent request, and onDetach cancels it.
 */
package com.iss.lec.modules.me.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.callback.AccountCompanyAuthCallback;
import com.iss.lec.sdk.entity.subentity.AccountCompanyAuth;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 公司认证信息
 */
public class AccountCompanyAuthPresenter extends BasePresenter<AccountCompanyAuthCallback> {

    /**
     * Replaced on every submit, so onDetach can cancel only the latest request, not an earlier one
     * still running.
     */
    private DriverBaseNetTask<AccountCompanyAuth, ResultEntityV2<AccountCompanyAuth>> task;

    public AccountCompanyAuthPresenter(Context context, AccountCompanyAuthCallback view) {
        super(context, view);
    }

    /**
     * 提交认证信息
     *
     * @param accountCompanyAuth
     */
    public void submitCompanyAuth(AccountCompanyAuth accountCompanyAuth) {

        task = new DriverBaseNetTask<AccountCompanyAuth, ResultEntityV2<AccountCompanyAuth>>(appContext,
                new ResultListener<AccountCompanyAuth>() {
                    @Override
                    public void onResult(ResultEntityV2<AccountCompanyAuth> result) {
                        // The view is looked up when the callback runs, not captured earlier,
                        // because the presenter may have been detached while the request was
                        // running.
                        AccountCompanyAuthCallback view = getView();
                        if (view == null) {
                            return;
                        }

                        view.onLoadingFinished();
                        // A null result is still passed to onAccountCompanyAuthResult, so that
                        // view method must accept null.
                        if (null == result) {
                            // 提交网络请求失败
                            view.onAccountCompanyAuthResult(result);
                        } else {
                            // 编码成功
                            if (ResultCodes.CODE_SUCCESS == result.rcode) {
                                // On success only result.data is passed on, so the view gets no
                                // rcode on this path.
                                view.onAccountCompanyAuthSaved(result.data);
                            } else {

                                // 60001 calls onCompanyCodeTaken; rcode 1 shares
                                // onAccountCompanyAuthResult with the null-result case; other
                                // codes go to onResult.
                                if (ResultCodes.ERROR_CODE_60001 == result.rcode) {


                                    view.onCompanyCodeTaken();

                                } else if (ResultCodes.CODE_FAILURE == result.rcode) {

                                    view.onAccountCompanyAuthResult(result);

                                } else {

                                    view.onResult(result);
                                }
                            }
                        }
                    }

                    // The listener's onFinish tells the view through onLoadingStarted, but only
                    // while a view is attached.
                    @Override
                    public void onFinish() {
                        AccountCompanyAuthCallback view = getView();
                        if (view != null) {
                            view.onLoadingStarted();
                        }

                    }
                }, 639);
        task.start(new AccountCompanyAuth[]{accountCompanyAuth});
    }

    @Override
    protected void onDetach() {

        if (null != task) {
            task.cancel();
        }
    }


}
