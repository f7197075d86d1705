/*
 * Loads one page of SasOrderReport results for a SasOrderReportCallback view. loadOrderReport
 * copies the paging and order number fields into a fresh request, records whether loading should
 * be shown and starts the task. onFinish reads that flag, onResult routes the response by rcode,
 * and onDetach cancels the task and clears the reference.
 */
package com.iss.lec.modules.me.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.callback.SasOrderReportCallback;
import com.iss.lec.sdk.entity.subentity.SasOrderReport;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 获取票据列表
 */
public class SasOrderReportPresenter extends BasePresenter<SasOrderReportCallback> implements
    ResultListener<SasOrderReport>
{
    private DriverBaseNetTask<SasOrderReport, ResultEntityV2<SasOrderReport>> reportTask;
    /**
     * Set by each loadOrderReport and read later in onFinish, so a newer call also changes it for
     * any request still in flight.
     */
    private boolean showProgress;

    public SasOrderReportPresenter(Context context, SasOrderReportCallback callback)
    {
        super(context, callback);
    }

    public void loadOrderReport(SasOrderReport sasOrderReport,boolean showProgress)
    {
        // Only pageNum, pageSize and orderNo are copied, so any other field the caller set is not
        // sent, and a null argument sends a request with default values. For example, a caller
        // object with pageNum 2, pageSize 20 and orderNo null yields a copy with exactly those
        // three values.
        SasOrderReport copy = new SasOrderReport();
        if(sasOrderReport!=null)
        {
        	copy.pageNum = sasOrderReport.pageNum;
        	copy.pageSize = sasOrderReport.pageSize;
        	copy.orderNo = sasOrderReport.orderNo;
        }
        
        this.showProgress=  showProgress;
        reportTask = new DriverBaseNetTask<SasOrderReport, ResultEntityV2<SasOrderReport>>(appContext,
            this,
            517);
        reportTask.startTask(copy);
    }

    @Override
    public void onFinish()
    {
    	// With showProgress false, loading is never shown here, although onResult still calls
    	// onLoadingFinished.
    	if(showProgress)
    	{
	        SasOrderReportCallback callback = getView();
	        if (callback != null)
	            callback.onLoadingStarted();
    	}
    }

    /**
     * Loading is always hidden while a view is attached. rcode 0 goes to onSasOrderReportResult,
     * and rcode 1 or a null rcode goes to onSasOrderReportError. Other codes go to
     * onResult. A null result stops after hiding loading.
     */
    @Override
    public void onResult(ResultEntityV2<SasOrderReport> result)
    {
        SasOrderReportCallback callback = getView();
        if (callback != null)
        {
            callback.onLoadingFinished();
            if (result != null)
            {
                if (result.rcode != null)
                {
                    if (result.rcode == ResultCodes.CODE_SUCCESS)
                    {
                        Logger.info("获取票据列表成功");
                        callback.onSasOrderReportResult(result);
                    }
                    else if (result.rcode == ResultCodes.CODE_FAILURE)
                    {
                        Logger.info("获取票据列表失败");
                        callback.onSasOrderReportError(result);
                    }
                    else
                    {
                        Logger.info("获取票据列表失败");
                        callback.onResult(result);
                    }
                }
                else
                {
                    Logger.info("获取票据列表失败");
                    callback.onSasOrderReportError(result);
                }
            }
        }
    }

    @Override
    protected void onDetach()
    {
        if (reportTask != null)
        {
            reportTask.cancelTask();
            // Clearing the field makes a second onDetach skip the cancel call.
            reportTask = null;
        }
    }
}
