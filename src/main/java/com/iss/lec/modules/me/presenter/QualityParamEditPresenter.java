/*
 * Adds a quality parameter (request code 626) or edits one (625) through a DriverBaseNetTask and
 * reports the reply to a QualityParamActionCallback. The two public methods set the requestCode
 * field and call the private sendQualityParam, which passes that code to the task. The listener
 * reads requestCode again when the reply arrives to choose between the add and edit callbacks. The
 * task field keeps only the latest request, and onDetach cancels it.
 */
package com.iss.lec.modules.me.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.callback.QualityParamActionCallback;
import com.iss.lec.sdk.entity.subentity.QualityParam;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 车源质量参数edit presenter
 */
public class QualityParamEditPresenter extends BasePresenter<QualityParamActionCallback> {

    private DriverBaseNetTask<QualityParam, ResultEntityV2<QualityParam>> task;

    public QualityParamEditPresenter(Context context, QualityParamActionCallback view) {
        super(context, view);
    }

    /**
     * 提交请求编码
     */
    private int requestCode;

    /**
     * 我的质量参数信息
     *
     * @param qualityParam 参数
     */
    private void sendQualityParam(QualityParam qualityParam) {

        // requestCode is read again inside the listener rather than captured here, so a second
        // submit made before the first reply arrives changes how that first reply is routed.
        task = new DriverBaseNetTask<QualityParam, ResultEntityV2<QualityParam>>(appContext,
                new ResultListener<QualityParam>() {
                    @Override
                    public void onResult(ResultEntityV2<QualityParam> result) {

                        QualityParamActionCallback view = getView();
                        if (view == null) {
                            return;
                        }

                        view.onLoadingFinished();
                        // A null result stops after onLoadingFinished with no further call to the
                        // view.
                        if (null != result) {
                            // 编码成功
                            if (null != result.rcode && result.rcode == ResultCodes.CODE_SUCCESS) {
                                // Only 626 counts as an add; 625 and any other code take the
                                // onQualityParamDeleted path.
                                if (626 == requestCode) {
                                    view.onQualityParamSaved(result.data);
                                } else {
                                    view.onQualityParamDeleted(result.data);
                                }

                            } else if (null != result.rcode && result.rcode == ResultCodes.CODE_FAILURE) {
                                // Example: an edit (625) that returns CODE_FAILURE calls
                                // onQualityParamActionError, while an add (626) with the same code
                                // calls onQualityParamActionResult.
                                if (626 == requestCode) {
                                    view.onQualityParamActionResult(result);
                                } else {
                                    view.onQualityParamActionError(result);
                                }

                            } else {
                                view.onResult(result);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                        QualityParamActionCallback view = getView();
                        if (view != null) {
                            view.onLoadingStarted();
                        }
                    }
                }, requestCode);
        task.start(new QualityParam[]{qualityParam});
    }

    /**
     * 提交我的质量参数信息
     *
     * @param qualityParam qualityParam
     */
    public void submitQualityParamAdd(QualityParam qualityParam) {
        // Must be set before sendQualityParam runs, because that method reads it to build the
        // task.
        requestCode = 626;
        sendQualityParam(qualityParam);
    }

    /**
     * 提交我的质量参数信息
     *
     * @param qualityParam qualityParam
     */
    public void submitQualityParamEdit(QualityParam qualityParam) {
        requestCode = 625;
        sendQualityParam(qualityParam);
    }

    @Override
    protected void onDetach() {

        if (null != task) {
            // 取消网络请求
            task.cancel();
        }
    }
}
