/*
 * Fetches quote statistics with request code 635, but only for a logged-in user, and reports them
 * to a QuoteCountCallback. The presenter is its own ResultListener and sends no loading calls to
 * the view. onDetach cancels the task and clears the field.
 */
package com.iss.lec.modules.me.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.me.callback.QuoteCountCallback;
import com.iss.lec.sdk.entity.subentity.QuoteCount;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 报价统计
 */
public class QuoteCountPresenter extends LoginAwarePresenter<QuoteCountCallback> implements ResultListener<QuoteCount> {
    /**
     * Null until a logged-in submit; onDetach resets it to null.
     */
    private DriverBaseNetTask<QuoteCount,ResultEntityV2<QuoteCount>>task;
    public QuoteCountPresenter(Context context, QuoteCountCallback view) {
        super(context, view);
    }


    /**
     * With no view attached nothing happens. When not logged in, the view gets logout and
     * no request is sent. Otherwise the request goes out with code 635.
     */
    public void submitQuoteCount(QuoteCount quoteCount){

        QuoteCountCallback view = getView();
        if (null == view) {
            return;
        }
        // isLoggedIn comes from LoginAwarePresenter; when it returns false, the quoteCount
        // argument is ignored.
        if (!isLoggedIn()) {
            // 未登录
            view.logout();
        }else {
            task = new DriverBaseNetTask<QuoteCount,ResultEntityV2<QuoteCount>>(appContext,this,635);
            task.start(new QuoteCount[]{quoteCount});
        }

    }

 @Override
    protected void onDetach() {
        if(null!=task){
            task.cancel();
            // Clearing the field makes a second onDetach call do nothing.
            task=null;
        }

    }


    @Override
    public void onFinish() {
        // The body is empty, so the end of the task sends nothing to the view.
        if (null!=getView()){

        }
    }

    @Override
    public void onResult(ResultEntityV2<QuoteCount> result) {
        QuoteCountCallback view = getView();
        // A missing view or a null result is dropped without any call to the view.
        if (view == null || result == null) {
            return;
        }
        // ERROR_CODE_30003 is handled the same as CODE_SUCCESS; a null rcode or any other code
        // goes to onQuoteCountError.
        if (result.rcode != null && (result.rcode == ResultCodes.CODE_SUCCESS || result.rcode == ResultCodes.ERROR_CODE_30003)) {
                view.onQuoteCountResult(result);
        } else {
                view.onQuoteCountError(result);
        }
    }
}
