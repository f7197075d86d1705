/*
 * Changes the online status of one highway capacity entry through a DriverBaseNetTask with request
 * code 1204 and reports the reply to a HighwayCapacityDeleteCallback. updateStatus builds a new
 * HighwayCapacityInfoVo that holds only the id and the status. The presenter itself receives the
 * task's onResult and onFinish calls. The task field keeps the latest request so that onDetach can
 * cancel it.
 */
package com.iss.lec.modules.me.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.callback.HighwayCapacityDeleteCallback;
import com.iss.lec.sdk.entity.subentity.HighwayCapacityInfoVo;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 修改车源上线状态
 */
public class HighwayStatusPresenter extends BasePresenter<HighwayCapacityDeleteCallback> implements ResultListener<HighwayCapacityInfoVo> {
    /**
     * Overwritten on each updateStatus call, so onDetach reaches only the most recent request.
     */
    private DriverBaseNetTask<HighwayCapacityInfoVo, ResultEntityV2<HighwayCapacityInfoVo>> task;

    public HighwayStatusPresenter(Context context, HighwayCapacityDeleteCallback view) {
        super(context, view);
    }

    /**
     * rcode 0 goes to onHighwayCapacityDeleteResult; 1 or a null rcode goes to
     * onHighwayCapacityDeleteError; other codes go to onResult. A null view returns before
     * onLoadingFinished; a null result returns after it.
     */
    @Override
    public void onResult(ResultEntityV2<HighwayCapacityInfoVo> result) {
        // Read when the result arrives because the view may detach while the request is running.
        HighwayCapacityDeleteCallback view = getView();
        if (view == null) {
            return;
        }

        view.onLoadingFinished();
        if (result == null) {
            return;
        }
        // Guards the unboxing comparisons below; a null rcode goes to
        // onHighwayCapacityDeleteError, the same as CODE_FAILURE.
        if (null != result.rcode) {
            // 编码成功
            if (result.rcode == ResultCodes.CODE_SUCCESS) {
                Logger.info("修改车源上线状态信息成功", new String[0]);
                view.onHighwayCapacityDeleteResult(result);
            } else if (result.rcode == ResultCodes.CODE_FAILURE) {

                Logger.info("修改车源上线状态信息失败", new String[0]);
                view.onHighwayCapacityDeleteError(result);
            } else {

                Logger.info("修改车源上线状态信息失败", new String[0]);
                view.onResult(result);
            }
        } else {

            Logger.info("修改车源上线状态信息失败", new String[0]);
            view.onHighwayCapacityDeleteError(result);
        }
    }


    public void updateStatus(String capacityId, String status) {
        HighwayCapacityInfoVo highwayCapacityInfoVo = new HighwayCapacityInfoVo();
        // Both values are stored as given, with no check for null or empty.
        highwayCapacityInfoVo.id = capacityId;
        highwayCapacityInfoVo.status = status;

        task = new DriverBaseNetTask<HighwayCapacityInfoVo, ResultEntityV2<HighwayCapacityInfoVo>>(appContext, this, 1204);
        task.start(new HighwayCapacityInfoVo[]{highwayCapacityInfoVo});
    }


    @Override
    protected void onDetach() {
        if (null != task) {
            task.cancel();
        }
    }

    /**
     * Takes no result; it calls onLoadingStarted on the view only when a view is attached.
     */
    @Override
    public void onFinish() {
        HighwayCapacityDeleteCallback view = getView();
        if (view != null) {
            view.onLoadingStarted();
        }
    }
}
