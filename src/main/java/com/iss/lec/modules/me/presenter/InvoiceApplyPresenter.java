/*
 * Submits an invoice application and tells an InvoiceOrderCallback view how it went. submitInvoice
 * starts the network task with this presenter as its listener. onFinish shows loading, and
 * onResult hides it and then routes by rcode; both act only while a view is attached. onDetach
 * cancels the latest submission.
 */
package com.iss.lec.modules.me.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.callback.InvoiceOrderCallback;
import com.iss.lec.sdk.entity.subentity.InvoiceOrder;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 我-开具发票申请
 */
public class InvoiceApplyPresenter extends BasePresenter<InvoiceOrderCallback> implements
    ResultListener<InvoiceOrder>
{
    /**
     * Replaced on every submit, so onDetach can cancel only the newest one.
     */
    private DriverBaseNetTask<InvoiceOrder, ResultEntityV2<InvoiceOrder>> invoiceTask;

    public InvoiceApplyPresenter(Context context, InvoiceOrderCallback callback)
    {
        super(context, callback);
    }

    public void submitInvoice(InvoiceOrder invoiceOrder)
    {
        // The order object is passed to the task without a copy here.
        invoiceTask = new DriverBaseNetTask<InvoiceOrder, ResultEntityV2<InvoiceOrder>>(
            appContext,
            this,
            518);
        invoiceTask.startTask(invoiceOrder);
    }

    @Override
    public void onFinish()
    {
        InvoiceOrderCallback callback = getView();
        if (callback != null)
            callback.onLoadingStarted();
    }

    /**
     * Does nothing once the view is detached. Otherwise loading is hidden and the result is
     * routed: rcode 0 reports success, while rcode 1 or a null rcode goes to onInvoiceOrderResult.
     * Other codes go to onResult. A null result only hides loading.
     */
    @Override
    public void onResult(ResultEntityV2<InvoiceOrder> result)
    {
        InvoiceOrderCallback callback = getView();
        if (callback != null)
        {
            callback.onLoadingFinished();
            if (result != null)
            {
                if (result.rcode != null)
                {
                    if (result.rcode == ResultCodes.CODE_SUCCESS)
                    {
                        Logger.info("提交票据申请成功");
                        // Success passes no data: the view only learns that the submission
                        // finished, and the response body is not forwarded.
                        callback.onInvoiceOrderFinished();
                    }
                    else if (result.rcode == ResultCodes.CODE_FAILURE)
                    {
                        Logger.info("提交票据申请失败");
                        callback.onInvoiceOrderResult(result);
                    }
                    else
                    {
                        Logger.info("提交票据申请失败");
                        callback.onResult(result);
                    }
                }
                else
                {
                    Logger.info("提交票据申请失败");
                    callback.onInvoiceOrderResult(result);
                }
            }
        }
    }

    @Override
    protected void onDetach()
    {
        // Null until the first submit, so detaching earlier does nothing.
        if (invoiceTask != null)
        {
            invoiceTask.cancelTask();
        }
    }

}
