/*
 * Fetches the details of one vehicle source by vehicle id for a HighwayCapacityRefreshCallback
 * view. loadCapacityInfo sends a request object carrying only that id. onResult hides loading and
 * routes by rcode to the refresh result, refresh error or generic onResult callbacks. onDetach
 * cancels the latest request.
 */
package com.iss.lec.modules.me.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.callback.HighwayCapacityRefreshCallback;
import com.iss.lec.sdk.entity.subentity.HighwayCapacityInfoVo;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 获取车源详细信息
 */
public class HighwayCapacityPresenter extends
    BasePresenter<HighwayCapacityRefreshCallback> implements
    ResultListener<HighwayCapacityInfoVo>
{
    /**
     * Replaced on every load, so only the newest request can be cancelled.
     */
    private DriverBaseNetTask<HighwayCapacityInfoVo, ResultEntityV2<HighwayCapacityInfoVo>> capacityTask;

    public HighwayCapacityPresenter(Context context,
        HighwayCapacityRefreshCallback callback)
    {
        super(context, callback);
    }

    @Override
    public void onResult(ResultEntityV2<HighwayCapacityInfoVo> result)
    {
        HighwayCapacityRefreshCallback callback = getView();
        // With no view or a null result, nothing is called, not even onLoadingFinished.
        if (callback != null && result != null)
        {
            callback.onLoadingFinished();
            // rcode 0 goes to the refresh result, and rcode 1 or a null rcode goes to
            // onHighwayCapacityRefreshError. Any other code goes to onResult.
            if (result.rcode != null)
            {
                if (result.rcode == ResultCodes.CODE_SUCCESS)
                {
                    Logger.info("获取车源详情信息成功");
                    callback.onHighwayCapacityRefreshResult(result);
                }
                else if (result.rcode == ResultCodes.CODE_FAILURE)
                {
                    Logger.info("获取车源详情信息失败");
                    callback.onHighwayCapacityRefreshError(result);
                }
                else
                {
                    Logger.info("获取车源详情信息失败");
                    callback.onResult(result);
                }
            }
            else
            {
                Logger.info("获取车源详情信息失败");
                callback.onHighwayCapacityRefreshError(result);
            }
        }
    }

    /**
     * 根据车辆id获取车源详情
     */
    public void loadCapacityInfo(String vehicleId)
    {
        HighwayCapacityInfoVo highwayCapacityInfoVo = new HighwayCapacityInfoVo();
        // Only vehicleId is set and the other fields keep their defaults; a null id is sent as is.
        highwayCapacityInfoVo.vehicleId = vehicleId;
        capacityTask = new DriverBaseNetTask<HighwayCapacityInfoVo, ResultEntityV2<HighwayCapacityInfoVo>>(
            appContext, this, 1202);
        capacityTask.startTask(highwayCapacityInfoVo);
    }

    @Override
    protected void onDetach()
    {
        // Null until the first load, so detaching earlier does nothing.
        if (capacityTask != null)
        {
            capacityTask.cancelTask();
        }
    }

    @Override
    public void onFinish()
    {
        HighwayCapacityRefreshCallback callback = getView();
        // Loading is shown only while a view is attached.
        if (callback != null)
        {
            callback.onLoadingStarted();
        }
    }

}
