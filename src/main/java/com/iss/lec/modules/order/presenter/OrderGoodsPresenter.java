/*
 * Fetches an EnumObject list for a tag chosen by the caller and hands it to the attached
 * EnumCallback; the presenter is itself the ResultListener. The tag is stored in a field between
 * sendRequest and onResult, so the view learns which request a result is for.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.EnumCallback;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.lec.sdk.entity.subentity.OrderTransGoods;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 下单 商品信息处理
 */
public class OrderGoodsPresenter extends BasePresenter<EnumCallback> implements ResultListener<EnumObject> {
    public OrderTransGoods transGoods;

    /**
     * Holds the tag from the most recent sendRequest call, and onResult reports this value. For
     * example, sendRequest(obj, 2) followed by a reply with rcode 0 leads to loadEnums(2, list).
     */
    private int index;

    private DriverBaseNetTask<EnumObject, ResultEntityV2<EnumObject>> task;

    public OrderGoodsPresenter(Context appContext, EnumCallback callback) {
        super(appContext, callback);
    }

    public void sendRequest(EnumObject object, int tag) {
        index = tag;
        task = new DriverBaseNetTask<EnumObject, ResultEntityV2<EnumObject>>(appContext, this, 715);
        task.start(new EnumObject[]{object});
    }

    @Override
    public void onResult(ResultEntityV2<EnumObject> data) {
        EnumCallback view = getView();
        if (view != null) {
            view.onLoadingFinished();
            if (data != null) {
                // rcode 0 passes the list to loadEnums, and 1 tells the view that loading failed for
                // the tag. Any other code goes to the generic onResult.
                if (data.rcode != null && data.rcode == 0) {
                    view.loadEnums(index, data.dataList);
                } else if (data.rcode != null && data.rcode == 1) {
                    view.onEnumLoadFailed(index);
                } else {
                    view.onResult(data);
                }
            }
        }
    }

    @Override
    protected void onDetach() {
        if (task != null) task.cancelTask();
    }

    @Override
    public void onFinish() {
        EnumCallback view = getView();
        if (view != null) {
            view.onLoadingStarted();
        }
    }
}
