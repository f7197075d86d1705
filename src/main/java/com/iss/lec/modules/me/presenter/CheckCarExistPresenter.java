/*
 * Asks the server whether a vehicle number already exists and routes the answer to a
 * CheckCarExistCallback view. checkCarExist builds the request and starts a network task with this
 * presenter as its listener. onFinish and onResult then report loading state and the outcome to
 * the view taken from getView, and do nothing when no view is attached. onDetach cancels the most
 * recent task.
 */
package com.iss.lec.modules.me.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.callback.CheckCarExistCallback;
import com.iss.lec.sdk.entity.subentity.CheckCarExistVo;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

public class CheckCarExistPresenter extends BasePresenter<CheckCarExistCallback> implements
    ResultListener<CheckCarExistVo>
{

    /**
     * Holds only the newest check; an earlier one still running can no longer be cancelled from
     * here.
     */
    private DriverBaseNetTask<CheckCarExistVo, ResultEntityV2<CheckCarExistVo>> checkTask;

    public CheckCarExistPresenter(Context context, CheckCarExistCallback callback)
    {
        super(context, callback);
    }

    @Override
    public void onResult(ResultEntityV2<CheckCarExistVo> result)
    {
        CheckCarExistCallback callback = getView();
        // A null result skips everything, including onLoadingFinished.
        if (callback != null && result != null)
        {
            callback.onLoadingFinished();
            // A null rcode goes to the error callback, the same as CODE_FAILURE.
            if (result.rcode != null)
            {
                // rcode 0 with null data is not 1, so it falls through to onResult rather
                // than the success path.
                if (result.rcode == ResultCodes.CODE_SUCCESS && result.data != null)
                {
                    Logger.info("校验车牌号信息成功");
                    callback.onCheckCarExistResult(result);
                }
                else if (result.rcode == ResultCodes.CODE_FAILURE)
                {
                    Logger.info("校验车牌号信息失败");
                    callback.onCheckCarExistError(result);
                }
                else
                {
                    Logger.info("校验车牌号信息失败");
                    callback.onResult(result);
                }
            }
            else
            {
                Logger.info("校验车牌号信息失败");
                callback.onCheckCarExistError(result);
            }
        }
    }

    public void checkCarExist(String vehicleNo)
    {
        // The plate number goes into the request unchanged; nothing here checks for null or empty
        // input.
        CheckCarExistVo checkVo = new CheckCarExistVo(vehicleNo);
        checkTask = new DriverBaseNetTask<CheckCarExistVo, ResultEntityV2<CheckCarExistVo>>(appContext,
            this,
            1205);
        checkTask.startTask(checkVo);

    }

    @Override
    protected void onDetach()
    {
        // Null until the first check, so detaching before any call does nothing.
        if (checkTask != null)
        {
            checkTask.cancelTask();
        }
    }

    @Override
    public void onFinish()
    {
        CheckCarExistCallback callback = getView();
        // Loading is shown only while a view is attached.
        if (callback != null)
        {
            callback.onLoadingStarted();
        }
    }

}
