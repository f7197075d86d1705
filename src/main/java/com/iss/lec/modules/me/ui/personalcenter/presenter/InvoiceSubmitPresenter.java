/*
 * Submits a new or changed invoice request through a DriverBaseNetTask with method id 637 and
 * reports to an InvoiceModifyView. The anonymous listener starts loading in onFinish and stops it
 * in onResult. CODE_SUCCESS and ERROR_CODE_30003 both lead to onInvoiceModified, and every other
 * code leads to onInvoiceModifyFailed. onDetach cancels the latest task.
 */
package com.iss.lec.modules.me.ui.personalcenter.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.ui.personalcenter.view.InvoiceModifyView;
import com.iss.lec.sdk.entity.subentity.InvoiceInfo;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 申请开票/修改P
 */
public class InvoiceSubmitPresenter extends BasePresenter<InvoiceModifyView> {

    private DriverBaseNetTask<InvoiceInfo, ResultEntityV2<InvoiceInfo>> task;

    public InvoiceSubmitPresenter(Context context, InvoiceModifyView view) {
        super(context, view);
    }

    public void submitInvoice(InvoiceInfo info) {

        // Each call builds a new task and replaces the field, so only the last submit can be
        // cancelled by onDetach.
        task = new DriverBaseNetTask<InvoiceInfo, ResultEntityV2<InvoiceInfo>>(appContext,
                new ResultListener<InvoiceInfo>() {
                    @Override
                    public void onResult(ResultEntityV2<InvoiceInfo> result) {

                        InvoiceModifyView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            // A null result only ends the loading state, with no success or
                            // failure callback.
                            if (result != null) {
                                // The same two codes count as success here as in InvoicePresenter,
                                // keeping query and submit consistent.
                                if (result.rcode == ResultCodes.CODE_SUCCESS || result.rcode == ResultCodes.ERROR_CODE_30003) {
                                    view.onInvoiceModified(result);
                                } else {
                                    view.onInvoiceModifyFailed(result);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFinish() {
                        InvoiceModifyView view = getView();
                        if (view != null) {
                            view.onLoadingStarted();
                        }
                    }
                }, 637);

        task.startTask(new InvoiceInfo[]{info});
    }

    @Override
    protected void onDetach() {
        if (task != null) {
            task.cancelTask();
        }
    }
}
