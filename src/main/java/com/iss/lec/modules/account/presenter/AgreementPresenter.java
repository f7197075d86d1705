/*
 * Loads the service agreement with request type 720 and reports to an AgreementView. Loading
 * starts in onFinish and ends in onResult. onResult passes the data on a zero result code, passes
 * the whole result otherwise, and only logs a null result. onDetach cancels the pending task.
 */
package com.iss.lec.modules.account.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.account.view.AgreementView;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Agreement;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.component.imagecachev2.uil.core.ImageLoaderLog;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 查询服务协议
 */
public class AgreementPresenter extends BasePresenter<AgreementView> implements ResultListener<Agreement> {

    /**
     * Raw type; it holds the latest task so onDetach can cancel it.
     */
    private DriverBaseNetTask request;

    public AgreementPresenter(Context context, AgreementView view) {
        super(context, view);
    }

    /**
     * param is sent as the request. A repeat call replaces the stored task without cancelling the
     * earlier one.
     */
    public void requestAgreement(Agreement param) {
        request = new DriverBaseNetTask<Agreement, ResultEntityV2<Agreement>>(appContext, this, 720);
        request.start(param);
    }

    @Override
    public void onResult(ResultEntityV2<Agreement> result) {
        AgreementView view = getView();
        if (view != null) {
            view.onLoadingFinished();

            if (result == null) {
                // A null result is logged under the image loader's tag, and the view gets no
                // callback besides onLoadingFinished.
                Logger.e(ImageLoaderLog.TAG, new String[]{"获取协议返回空数据"});
            } else if (result.rcode == 0) {
                // result.data may be null here; the view receives it as is.
                view.onAgreementLoaded(result.data);
            } else {
                view.onAgreementResult(result);
            }
        }

    }

    @Override
    protected void onDetach() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onFinish() {
        AgreementView view = getView();
        if (view != null) {
            view.onLoadingStarted();
        }
    }
}
