/*
 * Runs one quotation request whose code, fixed at construction, both goes to the network task and
 * chooses which view methods get the outcome. Code 207 routes to the item pair and 204 to the
 * detail pair; success passes result.data, failure the whole result. Any other code sends the
 * request but shows nothing, and so does a null result.
 */
package com.iss.lec.modules.quotation.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.quotation.callback.QuotationTypedView;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public class QuotationTypedPresenter extends BasePresenter<QuotationTypedView> {
    private DriverBaseNetTask<Quotation, ResultEntityV2<Quotation>> pendingTask;
    /**
     * Passed to DriverBaseNetTask and used to route results; fixed for the presenter's life.
     */
    private int requestCode;

    public QuotationTypedPresenter(Context appContext, QuotationTypedView view, int requestCode) {
        super(appContext, view);
        this.requestCode = requestCode;
    }

    public void requestQuotationByType(Quotation entity) {
        pendingTask = new DriverBaseNetTask<Quotation, ResultEntityV2<Quotation>>(appContext, new ResultListener<Quotation>() {

            @Override
            public void onResult(ResultEntityV2<Quotation> result) {
                QuotationTypedView view = getView();
                if (view != null) {
                    view.onLoadingFinished();
                    if (result != null) {
                        // A presenter built with 204 skips this block and enters the next; with
                        // 207 only this block runs, since the two codes differ.
                        if (207 == requestCode) {
                            if (result.rcode == 0) {
                                view.showItem(result.data);
                            } else {
                                view.showItemError(result);
                            }
                        }
                        if (204 == requestCode) {
                            if (result.rcode == 0) {
                                view.showDetail(result.data);
                            } else {
                                view.showDetailError(result);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                QuotationTypedView view = getView();
                if (view != null) {
                    view.onLoadingStarted();
                }
            }
        }, requestCode);
        pendingTask.execute(entity);
    }


    @Override
    protected void onDetach() {
        // Null before any request or after a previous detach.
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }
}
