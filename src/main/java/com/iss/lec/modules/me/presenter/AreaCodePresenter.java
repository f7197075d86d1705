/*
 * Looks up the area code for a province and city pair through a DriverBaseNetTask and reports the
 * reply to an AreaCodeCallback. The presenter is itself the task's ResultListener, so the task
 * calls onResult and onFinish on this object. queryAreaCode fills a new AreaCode with the two
 * names and starts a task under request code 714. Only the latest task is kept, and onDetach
 * cancels it.
 */
package com.iss.lec.modules.me.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.callback.AreaCodeCallback;
import com.iss.lec.sdk.entity.subentity.AreaCode;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 省市信息编码查询
 */
public class AreaCodePresenter extends BasePresenter<AreaCodeCallback> implements ResultListener<AreaCode> {
    /**
     * Overwritten by each queryAreaCode call, so an earlier query still running can no longer be
     * cancelled.
     */
    private DriverBaseNetTask<AreaCode, ResultEntityV2<AreaCode>> task;

    public AreaCodePresenter(Context context, AreaCodeCallback view) {
        super(context, view);
    }

    /**
     * rcode 0 goes to onAreaCodeResult; 1 or a null rcode goes to onAreaCodeError; any other code
     * goes to the generic onResult. A null view returns before onLoadingFinished; a null result
     * returns after it.
     */
    @Override
    public void onResult(ResultEntityV2<AreaCode> result) {
        // Read again on each result because the view may be detached before the reply arrives.
        AreaCodeCallback view = getView();
        if (view == null) {
            return;
        }


        view.onLoadingFinished();
        if (result == null) {
            return;
        }
        // Checking rcode for null first keeps the comparisons below from unboxing a null Integer.
        if (null != result.rcode) {
            // 编码成功
            if (result.rcode == ResultCodes.CODE_SUCCESS) {
                Logger.info("省市信息查询编码成功", new String[0]);
                view.onAreaCodeResult(result);
            } else if (result.rcode == ResultCodes.CODE_FAILURE) {

                // 提交省市信息查询编码失败
                Logger.info("省市信息查询编码失败", new String[0]);
                view.onAreaCodeError(result);
            } else {

                // 提交省市信息查询编码失败
                Logger.info("省市信息查询编码失败", new String[0]);
                view.onResult(result);
            }
        } else {

            // 提交省市信息查询编码失败
            Logger.info("省市信息查询编码失败", new String[0]);
            view.onAreaCodeError(result);
        }
    }


    public void queryAreaCode(String provinceName, String cityName) {
        // Only proName and cityName are set; every other field of the request object keeps its
        // default value.
        AreaCode areaCode = new AreaCode();
        areaCode.proName = provinceName;
        areaCode.cityName = cityName;

        task = new DriverBaseNetTask<AreaCode, ResultEntityV2<AreaCode>>(appContext, this, 714);
        task.start(new AreaCode[]{areaCode});
    }


    @Override
    protected void onDetach() {
        if (null != task) {
            task.cancel();
        }
    }

    /**
     * Called by the task with no result; it calls onLoadingStarted on the view when one is
     * attached.
     */
    @Override
    public void onFinish() {
        AreaCodeCallback view = getView();
        if (view != null) {
            view.onLoadingStarted();
        }
    }
}
