/*
 * Runs goods source requests on a DriverBaseNetTask and passes their progress to the attached
 * view. loadGoods starts the task with this presenter as its listener, and the task's callbacks
 * return through onFinish and onResult. onResult ends the view's loading state and delegates to
 * handleGoodsResult, which each subclass implements for its own view type. The one task field is
 * shared by loadGoods and onDetach.
 */
package com.iss.lec.modules.goodssource.presenter;

import android.content.Context;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public abstract class BaseSourceGoodsPresenter<T extends ResultCallback> extends BasePresenter<T> implements
		ResultListener<SourceGoods> {

	/**
	 * Only the most recent task is kept; onDetach cancels that one and sets the field to null.
	 */
	private DriverBaseNetTask<SourceGoods, ResultEntityV2<SourceGoods>> task;

	public BaseSourceGoodsPresenter(Context context, T view) {
		super(context, view);
	}

	@SuppressWarnings("unchecked")
	void loadGoods(SourceGoods goods, int requestType) {
		// A presenter with no view starts no request.
		if (getView() != null) {
			task = new DriverBaseNetTask<SourceGoods, ResultEntityV2<SourceGoods>>(appContext, this, requestType);
			// The goods object is passed as the only element of the task's argument array.
			task.startTask(new SourceGoods[] { goods });
		}
	}

	@Override
	public void onResult(ResultEntityV2<SourceGoods> result) {
		T callback = getView();
		// With no view attached the result is discarded. Otherwise loading ends before the
		// subclass decides between success and failure.
		if (callback != null) {
			callback.onLoadingFinished();
			handleGoodsResult(callback, result);
		}
	}

	protected abstract void handleGoodsResult(T callback, ResultEntityV2<SourceGoods> result);

	@Override
	protected void onDetach() {
		if (task != null) {
			task.cancelTask();
			task = null;
		}
	}

	@Override
	public void onFinish() {
		// Signals onLoadingStarted from the task's onFinish callback; NearSourceGoodsPresenter
		// overrides this to make the signal optional.
		T callback = getView();
		if (callback != null) {
			callback.onLoadingStarted();
		}
	}

}
