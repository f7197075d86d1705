/*
 * Sends the user's certification data, either as a first submit with request code 602 or as an
 * update with 605, and passes the reply to a MyAuthCallback. Both public submit methods set the
 * shared requestCode field and then call sendMyAuth, which builds the task with that code. The
 * listener reads requestCode again when the reply arrives to choose between the save and update
 * callbacks. onDetach cancels the latest task.
 */
package com.iss.lec.modules.me.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.callback.MyAuthCallback;
import com.iss.lec.sdk.entity.subentity.MyAuth;
import com.iss.lec.sdk.entity.subentity.RealNameAuth;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 我的认证presenter
 */
public class MyAuthPresenter extends BasePresenter<MyAuthCallback> {

    private DriverBaseNetTask<MyAuth, ResultEntityV2<MyAuth>> task;

    /**
     * 提交请求编码
     */
    private int requestCode;

    /**
     * 我的认证Presenter
     *
     * @param context    上下文
     * @param myAuthCallback 回调
     */
    public MyAuthPresenter(Context context, MyAuthCallback myAuthCallback) {
        super(context, myAuthCallback);
    }

    /**
     * 提交我的认证信息
     *
     * @param myAuth
     */
    public void submitMyAuth(MyAuth myAuth) {
        // The field is read twice: once when the task is built and again inside the listener when
        // the result arrives. A later submit made before the reply arrives therefore changes which
        // branch the earlier reply takes.
        requestCode = 602;
        sendMyAuth(myAuth);
    }

    /**
     * 提交我的认证信息修改
     *
     * @param myAuth
     */
    public void submitMyAuthUpdate(MyAuth myAuth) {
        requestCode = 605;
        sendMyAuth(myAuth);
    }

    /**
     * 发送我的认证信息
     *
     * @param myAuth
     */
    public void sendMyAuth(MyAuth myAuth) {

        // If called directly, sendMyAuth uses whatever requestCode holds, which is 0 if neither
        // submit method has run.
        task = new DriverBaseNetTask<MyAuth, ResultEntityV2<MyAuth>>(appContext, new ResultListener<MyAuth>() {

            // 网络请求结束后调用
            @Override
            public void onResult(ResultEntityV2<MyAuth> result) {

                MyAuthCallback view = getView();
                if (view == null) {
                    return;
                }

                view.onLoadingFinished();
                if (null == result) {
                    // 提交网络请求失败
                    return;
                }
                // 编码成功
                if (Integer.valueOf(ResultCodes.CODE_SUCCESS).equals(result.rcode)) {

                    // Update replies go to onMyAuthDeleted with result.data exactly as returned,
                    // which may be null; only the first-submit branch fills in a default.
                    if (605 == requestCode) {
                        view.onMyAuthDeleted(result.data);
                    } else {
                        // 无返回数据时使用默认认证状态
                        if (result.data == null){
                            // Example: a 602 submit with CODE_SUCCESS and no data gives the view a
                            // MyAuth whose nameAuth.checkStatus is "1".
                            result.data = new MyAuth();
                            result.data.nameAuth = new RealNameAuth();
                            result.data.nameAuth.checkStatus = "1";
                        }

                        view.onMyAuthSaved(result.data);
                    }

                } else {

                    if (Integer.valueOf(ResultCodes.CODE_FAILURE).equals(result.rcode)) {

                        // Failures split the same way: 605 gets onMyAuthError, and 602 or any
                        // other code gets onMyAuthResult.
                        if (requestCode == 605) {
                            view.onMyAuthError(result);

                        } else {
                            view.onMyAuthResult(result);

                        }
                    } else {

                        view.onResult(result);

                    }
                }

            }

            @Override
            public void onFinish() {

                MyAuthCallback view = getView();
                if (view != null) {

                    view.onLoadingStarted();
                }

            }
        }, requestCode);

        // 执行任务
        task.start(new MyAuth[]{myAuth});

    }

    @Override
    protected void onDetach() {

        if (null != task) {
            // 取消网络请求
            task.cancel();
        }
    }
}
