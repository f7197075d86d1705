/*
 * Queries invoice information with an empty InvoiceInfo through a DriverBaseNetTask with method id
 * 636. The anonymous listener starts the loading indicator in onFinish and stops it in onResult.
 * The result is treated as loaded when its code is CODE_SUCCESS or ERROR_CODE_30003, and as failed
 * for any other code. onDetach cancels the latest task.
 */
package com.iss.lec.modules.me.ui.personalcenter.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.ui.personalcenter.view.InvoiceLoadView;
import com.iss.lec.sdk.entity.subentity.InvoiceInfo;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 查询发票信息Presenter
 */
public class InvoicePresenter extends BasePresenter<InvoiceLoadView> {

    private DriverBaseNetTask<InvoiceInfo, ResultEntityV2<InvoiceInfo>> task;

    public InvoicePresenter(Context context, InvoiceLoadView view) {
        super(context, view);
    }

    public void requestInvoice() {

        // The request always carries a newly built, unfilled InvoiceInfo.
        InvoiceInfo info = new InvoiceInfo();


        task = new DriverBaseNetTask<>(appContext,
                new ResultListener<InvoiceInfo>() {
                    @Override
                    public void onResult(ResultEntityV2<InvoiceInfo> result) {

                        InvoiceLoadView view = getView();
                        if (view != null) {

                            view.onLoadingFinished();

                            // A null result stops loading but calls neither onInvoiceLoaded nor
                            // onInvoiceLoadFailed.
                            if (result != null) {
                                // ERROR_CODE_30003 is routed to onInvoiceLoaded alongside success,
                                // so the view must handle that code there.
                                if (result.rcode != ResultCodes.CODE_SUCCESS && result.rcode != ResultCodes.ERROR_CODE_30003) {
                                    view.onInvoiceLoadFailed(result);
                                } else {
                                    view.onInvoiceLoaded(result);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                        InvoiceLoadView view = getView();
                        if (view != null) {
                            view.onLoadingStarted();
                        }
                    }
                }, 636);

        task.startTask(new InvoiceInfo[]{info});
    }

    @Override
    protected void onDetach() {
        if (task != null) {
            task.cancelTask();
        }
    }
}
