/*
 * Requests insured data with an empty Insured and passes the outcome to the attached
 * InsuredCallback through the inner InsuredListener. Unlike the other presenters here, it starts
 * the task with execute rather than start.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.InsuredCallback;
import com.iss.lec.sdk.entity.subentity.Insured;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 添加 修改 被保险人
 */
public class InsuredPresenter extends BasePresenter<InsuredCallback> {

    private DriverBaseNetTask<Insured, ResultEntityV2<Insured>> task;

    public InsuredPresenter(Context appContext, InsuredCallback callback) {
        super(appContext, callback);
    }

    public void requestInsured(){
        // The submitted Insured is newly constructed, so the request carries no caller data.
        Insured submit = new Insured();
        task = new DriverBaseNetTask<Insured, ResultEntityV2<Insured>>(appContext, new InsuredListener(), 132);
        task.execute(new Insured[]{submit});
    }

    @Override
    protected void onDetach() {
        if(task != null) task.cancelTask();
    }

    /***
     * Callback
     */
    private class InsuredListener implements ResultListener<Insured>{
        @Override
        public void onResult(ResultEntityV2<Insured> data) {
            InsuredCallback view = getView();
            if(view != null){
                view.onLoadingFinished();
                // A null reply, a null payload or any non-zero rcode all go to insuredResult with
                // the raw reply, which may itself be null. Only rcode 0 with a payload reaches
                // saveInsured.
                if(data == null) view.insuredResult(data);
                else{
                    if(data.data == null || data.rcode != 0) view.insuredResult(data);
                    else{//已保险
                        view.saveInsured(data.data);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            InsuredCallback view = getView();
            if(view != null) view.onLoadingStarted();
        }
    }
}
