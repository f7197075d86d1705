/*
 * Submits one Insurance record and reports the outcome to the attached InsuranceCallback through
 * the inner InsuranceListener. The listener calls getView on each callback, so a detached view
 * simply drops the result. onDetach cancels the running task but keeps the reference.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.InsuranceCallback;
import com.iss.lec.sdk.entity.subentity.Insurance;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 添加保单
 */
public class InsurancePresenter extends BasePresenter<InsuranceCallback> {

    private DriverBaseNetTask<Insurance, ResultEntityV2<Insurance>> task;

    public InsurancePresenter(Context appContext, InsuranceCallback callback) {
        super(appContext, callback);
    }

    public void submitInsurance(Insurance insurance){
        // Each call creates a fresh listener and task, and stores the task so onDetach can cancel
        // it.
        task = new DriverBaseNetTask<Insurance, ResultEntityV2<Insurance>>(appContext, new InsuranceListener(), 124);
        task.start(new Insurance[]{insurance});
    }

    @Override
    protected void onDetach() {
        if(task != null) task.cancelTask();
    }

    /***
     * Callback
     */
    private class InsuranceListener implements ResultListener<Insurance>{
        @Override
        public void onResult(ResultEntityV2<Insurance> data) {
            InsuranceCallback view = getView();
            if(view != null){
                view.onLoadingFinished();
                if(data != null){
                    //保存成功
                    if(data.rcode == 0 && data.data != null)
                        view.saveInsurance(data.data);
                    else if(1 == data.rcode)
                        view.insuranceResult(data);
                    else
                        view.insuranceUpdateResult(data);
                }
            }
        }

        @Override
        public void onFinish() {
            InsuranceCallback view = getView();
            if(view != null) view.onLoadingStarted();
        }
    }
}
