/*
 * Submits one Insured and sends the reply to one of five InsuredOpCallback methods, chosen by
 * rcode in the inner InsuredDetailCallback. Loading always ends before dispatch. Nothing is
 * dispatched when no view is attached or the reply is null.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.InsuredOpCallback;
import com.iss.lec.sdk.entity.subentity.Insured;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 被保险人 详情
 */
public class InsuredDetailPresenter extends BasePresenter<InsuredOpCallback> {

    private DriverBaseNetTask<Insured, ResultEntityV2<Insured>> task;

    public InsuredDetailPresenter(Context appContext, InsuredOpCallback callback) {
        super(appContext, callback);
    }

    public void submitInsured(Insured insured){
        task = new DriverBaseNetTask<Insured, ResultEntityV2<Insured>>(appContext, new InsuredDetailCallback(), 123);
        task.start(new Insured[]{insured});
    }

    @Override
    protected void onDetach() {
        // Cancels the last started task, if any; the field itself is not cleared.
        if(task != null) task.cancelTask();
    }

    /***
     * Callback
     */
    private class InsuredDetailCallback implements ResultListener<Insured>{
        @Override
        public void onResult(ResultEntityV2<Insured> data) {
            InsuredOpCallback view = getView();
            if(view != null){
                view.onLoadingFinished();
                if(data != null){
                    // Checks run in this order: rcode 0 with data goes to deleteInsured,
                    // ResultCodes.ERROR_CODE_30021 to insuredAddResult, 30020 to insuredEditResult
                    // and 1 to insuredListResult. Anything else, including rcode 0 with null data,
                    // goes to insuredRemoveResult.
                    if(data.rcode == 0 && data.data != null){
                        view.deleteInsured(data.data);
                    }
                    else if(ResultCodes.ERROR_CODE_30021 == data.rcode) view.insuredAddResult(data);

                    else if(30020 == data.rcode) view.insuredEditResult(data);

                    else if(1 == data.rcode) view.insuredListResult(data);

                    else view.insuredRemoveResult(data);
                }
            }
        }

        @Override
        public void onFinish() {
            InsuredOpCallback view = getView();
            if(view != null) view.onLoadingStarted();
        }
    }
}
