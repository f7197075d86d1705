/*
 * Submits a company name certification through a DriverBaseNetTask and passes the reply to a
 * ComNameAuthCallback. The request code is the action given to the constructor. The action stays
 * fixed for the life of the instance and also picks the callbacks: action 622 is handled as a
 * save, and any other action as a delete, for both success and failure. The task field keeps only
 * the latest request, and onDetach cancels it.
 */
package com.iss.lec.modules.me.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.callback.ComNameAuthCallback;
import com.iss.lec.sdk.entity.subentity.ComNameAuth;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 提交认证信息
 */
public class ComNameAuthPresenter extends BasePresenter<ComNameAuthCallback> {

    private DriverBaseNetTask<ComNameAuth, ResultEntityV2<ComNameAuth>> task;
    /**
     * Set once in the constructor; it is both the request code given to the task and the switch
     * between save and delete handling.
     */
    private int action;  // 请求编码

    public ComNameAuthPresenter(Context context, ComNameAuthCallback view, int action) {
        super(context, view);
        this.action = action;
    }

    /**
     * 提交认证信息
     */
    public void submitComNameAuth(ComNameAuth comNameAuth) {

        // Each submit replaces the task field, so onDetach can cancel only the newest request.
        task = new DriverBaseNetTask<ComNameAuth, ResultEntityV2<ComNameAuth>>(appContext,
                new ResultListener<ComNameAuth>() {
                    @Override
                    public void onResult(ResultEntityV2<ComNameAuth> result) {

                        ComNameAuthCallback view = getView();
                        if (view == null) {
                            return;
                        }

                        view.onLoadingFinished();
                        // A null result ends here right after onLoadingFinished, with no error
                        // call to the view.
                        if (null != result) {
                            // 编码成功
                            if (null == result.rcode) {
                                view.onResult(result);
                            } else if (result.rcode == ResultCodes.CODE_SUCCESS) {

                                if (622 == action) {
                                    view.onComNameAuthSaved(result.data);
                                } else {

                                    // 无返回数据时使用默认状态
                                    if (null == result.data){
                                        // Example: with any action other than 622, a CODE_SUCCESS
                                        // reply and null data, the view gets a new ComNameAuth
                                        // whose status is 1, so onComNameAuthDeleted never
                                        // receives null.
                                        result.data = new ComNameAuth();
                                        result.data.status = 1;
                                    }

                                    view.onComNameAuthDeleted(result.data);
                                }
                            } else {

                                // For 60001, only action 622 calls onCompanyCodeTaken; for other
                                // actions the result ends here with no view call.
                                if (ResultCodes.ERROR_CODE_60001 == result.rcode) {

                                    if (622 == action) {
                                        view.onCompanyCodeTaken();
                                    }
                                } else if (ResultCodes.CODE_FAILURE == result.rcode) {

                                    // Failures split by action the same way successes do: action
                                    // 622 gets onComNameAuthResult, and any other action gets
                                    // onComNameAuthError.
                                    if (622 == action) {
                                        view.onComNameAuthResult(result);
                                    } else {

                                        view.onComNameAuthError(result);
                                    }
                                } else {

                                    view.onResult(result);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                        // onFinish calls onLoadingStarted on the view if one is still attached.
                        ComNameAuthCallback view = getView();
                        if (view != null) {
                            view.onLoadingStarted();
                        }
                    }
                }, action);

        task.start(new ComNameAuth[]{comNameAuth});
    }

    @Override
    protected void onDetach() {
        if (null != task) {
            task.cancel();
        }
    }
}
