/*
 * Queries quality parameters through a DriverBaseNetTask with request code 624 and reports the
 * reply to a QualityParamQueryCallback. submitQualityParam builds the task with an anonymous
 * listener, which looks up the view again on each callback, and starts it with the given object.
 * onDetach cancels the most recent task.
 */
package com.iss.lec.modules.me.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.callback.QualityParamQueryCallback;
import com.iss.lec.sdk.entity.subentity.QualityParam;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 车源质量参数presenter
 */
public class QualityParamPresenter extends BasePresenter<QualityParamQueryCallback> {

    /**
     * Replaced by each submit, so onDetach cancels only the last query.
     */
    private DriverBaseNetTask<QualityParam, ResultEntityV2<QualityParam>> task;

    public QualityParamPresenter(Context context, QualityParamQueryCallback view) {
        super(context, view);
    }

    /**
     * 提交车源质量参数查看请求
     *
     * @param qualityParam 参数
     */
    public void submitQualityParam(QualityParam qualityParam) {

        task = new DriverBaseNetTask<QualityParam, ResultEntityV2<QualityParam>>(appContext,
                new ResultListener<QualityParam>() {
                    @Override
                    public void onResult(ResultEntityV2<QualityParam> result) {
                        // Read again here because the view may be detached before the reply
                        // arrives; with no view, nothing is reported.
                        QualityParamQueryCallback view = getView();
                        if (view == null) {
                            return;
                        }

                        view.onLoadingFinished();
                        // A null result ends after onLoadingFinished with no error call.
                        if (null != result) {
                            // 编码成功
                            if (result.rcode != null && result.rcode == ResultCodes.CODE_SUCCESS) {
                                view.onQualityParamResult(result);
                            } else if (result.rcode != null && result.rcode == ResultCodes.CODE_FAILURE) {
                                view.onQualityParamError(result);

                            } else {
                                view.onResult(result);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish calls onLoadingStarted on the view when one is attached.
                        QualityParamQueryCallback view = getView();
                        if (view != null) {
                            view.onLoadingStarted();
                        }
                    }
                }, 624);
        task.start(new QualityParam[]{qualityParam});
    }

    @Override
    protected void onDetach() {

        if (null != task) {
            // 取消网络请求
            task.cancel();
        }
    }
}
