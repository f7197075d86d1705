/*
 * Sends the proxy book request for an encrypted bill number and routes the reply to the attached
 * ProxyBookView. onResult checks the response code first, then the data's own code. A code of 1
 * shows the proxy book, any other code shows a status, and a failed response or missing data goes
 * to showProxyBookResult. View calls are skipped once the view is gone, and onDetach cancels the
 * pending task.
 */
package com.iss.lec.modules.proxybook.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.proxybook.callback.ProxyBookView;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.lec.sdk.proxybook.entity.ProxyBookVo;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 功能描述：代理接单
 */
public class ProxyBookPresenter
        extends LoginAwarePresenter<ProxyBookView>
        implements ResultListener<ProxyBookVo> {

    /**
     * Held so onDetach can cancel the task.
     */
    private DriverBaseNetTask<ProxyBookVo, ResultEntityV2<ProxyBookVo>> req;

    public ProxyBookPresenter(Context context, ProxyBookView view) {
        super(context, view);
    }

    @Override
    public void onResult(ResultEntityV2<ProxyBookVo> result) {
        ProxyBookView proxyBookView = getView();
        if (proxyBookView != null) {
            proxyBookView.onLoadingFinished();
            // Example: rcode 0 with data.code 2 calls showProxyBookStatus(2). rcode 0 with a null
            // data.code also takes that branch and passes null.
            if (result.rcode.intValue() == 0 && result.data != null) {
                if (result.data.code != null && 1 == result.data.code.intValue()) {
                    // 状态码匹配
                    proxyBookView.showProxyBook(result.data);
                } else {
                    proxyBookView.showProxyBookStatus(result.data.code);
                }
            } else {
                proxyBookView.showProxyBookResult(result);
            }
        }
    }

    /**
     * 发起代理接单的请求
     */
    public void requestProxyBook(String encBillNo) {
        ProxyBookVo requestParam = new ProxyBookVo();
        requestParam.encData = encBillNo;
        // The presenter is its own listener, so onResult and onFinish are called for this task.
        req = new DriverBaseNetTask<>(appContext, this, 724);
        req.startTask(requestParam);
    }

    @Override
    protected void onDetach() {
        if (req != null) {
            req.cancelTask();
            // Cleared so a second detach does nothing.
            req = null;
        }
    }

    @Override
    public void onFinish() {
        // The request has gone out; the view may already be detached.
        ProxyBookView proxyBookView = getView();
        if (proxyBookView != null) {
            proxyBookView.onLoadingStarted();
        }
    }
}
