/*
 * Sends edited vehicle-source data to the server and reports the outcome to a
 * HighwayCapacityQueryCallback view. saveCapacityInfo starts a network task with this presenter as
 * its listener. onFinish and onResult pass loading state and the routed result to the view from
 * getView and skip it when none is attached. onDetach cancels the latest task.
 */
package com.iss.lec.modules.me.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.callback.HighwayCapacityQueryCallback;
import com.iss.lec.sdk.entity.subentity.HighwayCapacityInfoVo;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 保存车源数据接口
 */
public class HighwayCapacityEditPresenter extends
    BasePresenter<HighwayCapacityQueryCallback> implements
    ResultListener<HighwayCapacityInfoVo>
{
    /**
     * Replaced on each save, so onDetach can cancel only the newest one.
     */
    private DriverBaseNetTask<HighwayCapacityInfoVo, ResultEntityV2<HighwayCapacityInfoVo>> saveTask;

    public HighwayCapacityEditPresenter(Context context,
        HighwayCapacityQueryCallback callback)
    {
        super(context, callback);
    }

    /**
     * 保存编辑车源接口
     */
    public void saveCapacityInfo(HighwayCapacityInfoVo highwayCapacityInfoVo)
    {
        // The caller's object is passed to the task without a copy here, unlike
        // SasOrderReportPresenter, which copies selected fields into a fresh request.
        saveTask = new DriverBaseNetTask<HighwayCapacityInfoVo, ResultEntityV2<HighwayCapacityInfoVo>>(
            appContext, this, 1201);
        saveTask.startTask(highwayCapacityInfoVo);
    }

    @Override
    public void onResult(ResultEntityV2<HighwayCapacityInfoVo> result)
    {
        HighwayCapacityQueryCallback callback = getView();
        // A null result or a detached view skips everything, including onLoadingFinished.
        if (callback != null && result != null)
        {
            callback.onLoadingFinished();
            // rcode 0 goes to onHighwayCapacityQueryResult, and rcode 1 or a null rcode goes to
            // onHighwayCapacityQueryError. Any other code goes to onResult.
            if (result.rcode != null)
            {
                if (result.rcode == ResultCodes.CODE_SUCCESS)
                {
                    Logger.info("编辑车源信息成功");
                    callback.onHighwayCapacityQueryResult(result);
                }
                else if (result.rcode == ResultCodes.CODE_FAILURE)
                {
                    Logger.info("编辑车源信息失败");
                    callback.onHighwayCapacityQueryError(result);
                }
                else
                {
                    Logger.info("编辑车源信息失败");
                    callback.onResult(result);
                }
            }
            else
            {
                Logger.info("编辑车源信息失败");
                callback.onHighwayCapacityQueryError(result);
            }
        }
    }

    @Override
    protected void onDetach()
    {
        // Null until the first save, so detaching before any save does nothing.
        if (saveTask != null)
        {
            saveTask.cancelTask();
        }
    }

    @Override
    public void onFinish()
    {
        HighwayCapacityQueryCallback callback = getView();
        // Loading is shown only while a view is attached; a detached presenter reports nothing.
        if (callback != null)
        {
            callback.onLoadingStarted();
        }
    }
}
