/*
 * Sends a quotation status change with request code 203 and reports success or failure to a
 * QuotationSubmitView. The task is stored so onDetach can cancel it, and each call overwrites that
 * reference. When no view is attached at callback time, the result is discarded.
 */
package com.iss.lec.modules.quotation.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.quotation.callback.QuotationSubmitView;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * Updates a quotation status with request code 203 and reports to QuotationSubmitView.
 */
public class QuotationSubmitPresenter extends BasePresenter<QuotationSubmitView> {
    /**
     * Most recent task; null before any update and after onDetach.
     */
    private DriverBaseNetTask<Quotation, ResultEntityV2<Quotation>> pendingTask;

    public QuotationSubmitPresenter(Context appContext, QuotationSubmitView view) {
        super(appContext, view);
    }

    public void updateQuotationStatus(Quotation entity) {
        // The entity goes to execute unchanged, whereas QuotationSavePresenter clears fields
        // first.
        pendingTask = new DriverBaseNetTask<Quotation, ResultEntityV2<Quotation>>(appContext, new ResultListener<Quotation>() {

            @Override
            public void onResult(ResultEntityV2<Quotation> result) {
                // A detached view leaves getView null, so nothing is shown.
                QuotationSubmitView view = getView();
                if (view != null) {
                    view.onLoadingFinished();
                    if (result != null) {
                        // An rcode of 0 means updated, and any other code goes to
                        // showStatusUpdateError. A null result reaches neither.
                        if (result.rcode == 0) {
                            view.showStatusUpdated(result);
                        } else {
                            view.showStatusUpdateError(result);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                QuotationSubmitView view = getView();
                if (view != null) {
                    view.onLoadingStarted();
                }
            }
        }, 203);
        pendingTask.execute(entity);
    }


    @Override
    protected void onDetach() {
        // The null check covers a detach before any update call.
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }
}
