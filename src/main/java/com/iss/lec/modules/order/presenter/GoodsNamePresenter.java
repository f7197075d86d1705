/*
 * Submits one GoodsName through a DriverBaseNetTask and routes the reply to the attached
 * GoodsNameCallback; the presenter itself is the task's ResultListener. submitName starts the
 * request, and onDetach cancels the task and clears the reference.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.GoodsNameCallback;
import com.iss.lec.sdk.entity.subentity.GoodsName;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 下单 商品货号信息处理
 */
public class GoodsNamePresenter extends BasePresenter<GoodsNameCallback> implements ResultListener<GoodsName> {

    private DriverBaseNetTask<GoodsName, ResultEntityV2<GoodsName>> task;

    public GoodsNamePresenter(Context appContext, GoodsNameCallback callback){
        super(appContext, callback);
    }

    public void submitName(GoodsName goodsName){
        // Each call replaces task with a new one, so onDetach can cancel only the latest request.
        task = new DriverBaseNetTask<GoodsName, ResultEntityV2<GoodsName>>(appContext, this, 723);
        task.start(new GoodsName[]{goodsName});
    }

    @Override
    public void onResult(ResultEntityV2<GoodsName> data) {
        GoodsNameCallback view = getView();
        if(view != null){
            view.onLoadingFinished();
            if(data != null){
                // Codes 0 and 30003 both go to goodsNameResult, and every other code goes to
                // goodsNameRawResult. When data is null, loading ends and nothing is dispatched.
                if(data.rcode == 0|| 30003 == data.rcode)
                    view.goodsNameResult(data);
                else
                    view.goodsNameRawResult(data);
            }
        }
    }

    @Override
    protected void onDetach() {
        if(task != null){
            task.cancelTask();
            task = null;
        }
    }

    @Override
    public void onFinish() {
        GoodsNameCallback view = getView();
        if(view != null)
            view.onLoadingStarted();
    }
}
