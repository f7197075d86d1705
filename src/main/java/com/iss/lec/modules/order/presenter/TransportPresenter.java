/*
 * Submits one OrderTransportInfoEntity to save a transport node and reports the outcome to the
 * attached TransportInfoCallback. The presenter is its own ResultListener and logs a fixed message
 * for each outcome. onDetach stops the running task.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.TransportInfoCallback;
import com.iss.lec.sdk.entity.subentity.OrderTransportInfoEntity;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 下单 - 保存运输节点 相关逻辑
 */
public class TransportPresenter extends BasePresenter<TransportInfoCallback> implements ResultListener<OrderTransportInfoEntity> {
	private DriverBaseNetTask<OrderTransportInfoEntity, ResultEntityV2<OrderTransportInfoEntity>> task;

	public TransportPresenter(Context appContext, TransportInfoCallback callback) {
		super(appContext, callback);
	}

	/*
	 * 添加运输节点。
	 */
	public void submitTransport(OrderTransportInfoEntity transportInfo) {
		// Each submission creates a new task and stores it so onDetach can cancel it; the integer
		// argument is the same on every call.
		task = new DriverBaseNetTask<OrderTransportInfoEntity, ResultEntityV2<OrderTransportInfoEntity>>(appContext, this, 115);
		task.start(new OrderTransportInfoEntity[]{transportInfo});
	}

	/*
	 * 返回运输节点添加成功，或者提示
	 */
	@Override
	public void onResult(ResultEntityV2<OrderTransportInfoEntity> data) {
		TransportInfoCallback view = getView();
		if (view != null) {
			view.onLoadingFinished();
			if (data != null) {
				// A null rcode, 1 and any other code all go to transportResult. Only 0 reaches
				// onTransportSaved, which receives no response data.
				if (data.rcode != null) {
					if (data.rcode == 0) {
						// The success message differs from the one message that every failure
						// branch logs.
						Logger.log("\u8fd0\u8f93\u8282\u70b9\u6210\u529f", new String[0]);
						view.onTransportSaved();
					} else if (data.rcode == 1) {
						Logger.log("\u8865\u5145\u8fd0\u8f93\u8282\u70b9\u4fe1\u606f\u5931\u8d25", new String[0]);
						view.transportResult(data);
					} else {
						Logger.log("\u8865\u5145\u8fd0\u8f93\u8282\u70b9\u4fe1\u606f\u5931\u8d25", new String[0]);
						view.transportResult(data);
					}
				} else {
					Logger.log("\u8865\u5145\u8fd0\u8f93\u8282\u70b9\u4fe1\u606f\u5931\u8d25", new String[0]);
					view.transportResult(data);
				}
			}
		}
	}

	@Override
	protected void onDetach() {
		// Detaching runs no view callback; it only cancels the task and leaves the field set.
		if (task != null)
			task.cancelTask();
	}

	@Override
	public void onFinish() {
		// Forwards to onLoadingStarted when a view is attached.
		TransportInfoCallback view = getView();
		if (view != null)
			view.onLoadingStarted();
	}
}
