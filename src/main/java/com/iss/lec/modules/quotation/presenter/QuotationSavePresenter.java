/*
 * Requests a quotation list over the network and hands the result to a QuotationSaveView.
 * loadQuotations changes the caller's entity before sending, and the task is kept so onDetach can
 * cancel it. Results arriving after the view has gone are dropped.
 */
package com.iss.lec.modules.quotation.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.quotation.callback.QuotationSaveView;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * Loads a page of quotations with request code 201 and reports to QuotationSaveView.
 */
public class QuotationSavePresenter extends BasePresenter<QuotationSaveView> {
    /**
     * Only the latest task; onDetach cancels it and resets the field to null.
     */
    private DriverBaseNetTask<Quotation, ResultEntityV2<Quotation>> pendingTask;

    public QuotationSavePresenter(Context appContext, QuotationSaveView view) {
        super(appContext, view);
    }

    public void loadQuotations(Quotation entity) {
        // Clears three fields on the passed entity itself, so the caller sees them null afterwards
        // and this request carries them as null.
        entity.expand = null;
        entity.priceExpand = null;
        entity.needQuota = null;
        pendingTask = new DriverBaseNetTask<Quotation, ResultEntityV2<Quotation>>(appContext, new ResultListener<Quotation>() {

            @Override
            public void onResult(ResultEntityV2<Quotation> result) {
                // getView is null once the view has detached, and then the result is dropped.
                QuotationSaveView view = getView();
                if (view != null) {
                    view.onLoadingFinished();
                    if (result == null) {
                        // A null result goes to showQuotationList, which steps a load-more page back.
                        view.showQuotationList(null);
                    } else {
                        // An rcode of 0 means loaded, and any other code goes to showQuotationListError.
                        if (result.rcode == 0) {
                            view.showQuotationList(result);
                        } else {
                            view.showQuotationListError(result);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                QuotationSaveView view = getView();
                if (view != null) {
                    view.onLoadingStarted();
                }
            }
        }, 201);
        pendingTask.execute(entity);
    }

    @Override
    protected void onDetach() {
        // Cancel and clear, so a later detach does nothing.
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }
}
