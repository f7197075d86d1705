/*
 * Fetches one quotation over the network with request code 202 and routes the outcome to a
 * QuotationFetchView. requestQuotation keeps the running task in a field so onDetach can cancel
 * it, and each call replaces that field. Results are dropped when no view is attached, and a null
 * result reaches neither show method.
 */
package com.iss.lec.modules.quotation.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.quotation.callback.QuotationFetchView;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public class QuotationFetchPresenter extends BasePresenter<QuotationFetchView> {
    /**
     * Holds the most recent task only, so onDetach cancels that one.
     */
    private DriverBaseNetTask<Quotation, ResultEntityV2<Quotation>> pendingTask;

    public QuotationFetchPresenter(Context appContext, QuotationFetchView view) {
        super(appContext, view);
    }

    public void requestQuotation(Quotation entity) {
        pendingTask = new DriverBaseNetTask<Quotation, ResultEntityV2<Quotation>>(appContext, new ResultListener<Quotation>() {

            @Override
            public void onResult(ResultEntityV2<Quotation> result) {
                QuotationFetchView view = getView();
                if (view != null) {
                    view.onLoadingFinished();
                    if (result != null) {
                        // rcode 0 means success; any other code, e.g. 1, goes to
                        // showQuotationError.
                        if (result.rcode == 0) {
                            view.showQuotation(result);
                        } else {
                            view.showQuotationError(result);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                QuotationFetchView view = getView();
                if (view != null) {
                    view.onLoadingStarted();
                }
            }
        }, 202);
        pendingTask.execute(entity);
    }


    @Override
    protected void onDetach() {
        // Null before any request or after a previous detach, so the check avoids cancelling
        // twice.
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }
}
