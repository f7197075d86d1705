/*
 * Runs one highway capacity request with code 1203 through a DriverBaseNetTask and passes the
 * reply to a HighwayCapacitySaveCallback. The presenter is its own ResultListener. loadCapacity
 * stores whether this is a first load in the loading field before starting the task, and onFinish
 * reads that field to decide whether to tell the view. A later call overwrites both the flag and
 * the task, and onDetach cancels the latest task.
 */
package com.iss.lec.modules.me.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.callback.HighwayCapacitySaveCallback;
import com.iss.lec.sdk.entity.subentity.HighwayCapacityInfoVo;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 获取车源列表
 */
public class HighwayCapacityPresenter2 extends BasePresenter<HighwayCapacitySaveCallback> implements ResultListener<HighwayCapacityInfoVo> {
    private DriverBaseNetTask<HighwayCapacityInfoVo, ResultEntityV2<HighwayCapacityInfoVo>> task;

    public HighwayCapacityPresenter2(Context context, HighwayCapacitySaveCallback view) {
        super(context, view);
    }

    public void loadCapacity(HighwayCapacityInfoVo param, boolean firstLoad) {
        // Set before the task starts so that onFinish, which reads it later, sees the value for
        // this request.
        loading = firstLoad;
        // Replaces any previous task, which onDetach can then no longer cancel.
        task = new DriverBaseNetTask<HighwayCapacityInfoVo, ResultEntityV2<HighwayCapacityInfoVo>>(appContext, this, 1203);
        task.start(new HighwayCapacityInfoVo[]{param});
    }

    /**
     * rcode 0 goes to onHighwayCapacitySaveResult; 1 or a null rcode goes to
     * onHighwayCapacitySaveError; other codes go to onResult. A null view skips
     * onLoadingFinished; a null result returns after it.
     */
    @Override
    public void onResult(ResultEntityV2<HighwayCapacityInfoVo> result) {
        HighwayCapacitySaveCallback view = getView();
        if (view == null) {
            return;
        }

        view.onLoadingFinished();
        if (result == null) {
            return;
        }
        // Checked before the comparisons so a null Integer is never unboxed; a null rcode is
        // reported as an error.
        if (null != result.rcode) {
            // 编码成功
            if (result.rcode == ResultCodes.CODE_SUCCESS) {
                Logger.info("获取车源列表成功", new String[0]);
                view.onHighwayCapacitySaveResult(result);
            } else if (result.rcode == ResultCodes.CODE_FAILURE) {

                Logger.info("获取车源列表失败", new String[0]);
                view.onHighwayCapacitySaveError(result);
            } else {

                Logger.info("获取车源列表失败", new String[0]);
                view.onResult(result);
            }
        } else {

            Logger.info("获取车源列表失败", new String[0]);
            view.onHighwayCapacitySaveError(result);
        }
    }

    @Override
    protected void onDetach() {
        if (null != task) {
            task.cancel();
        }
    }

    // 是否在请求开始时通知界面
    private boolean loading;

    @Override
    public void onFinish() {
        // Example: loadCapacity(p, false) leaves loading false, so onFinish calls nothing on the
        // view; with true it calls onLoadingStarted.
        if (loading) {
            HighwayCapacitySaveCallback view = getView();
            if (view != null) {
                view.onLoadingStarted();
            }
        }
    }
}
