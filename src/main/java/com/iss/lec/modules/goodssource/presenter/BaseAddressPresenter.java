/*
 * Runs address dictionary requests on a DriverBaseNetTask and passes their progress to the
 * attached view. loadAddress builds the task with this presenter as its listener, so the task's
 * onFinish and onResult calls come back here. onResult ends the view's loading state and then lets
 * the subclass interpret the result. onDetach cancels the stored task.
 */
package com.iss.lec.modules.goodssource.presenter;

import android.content.Context;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.sdk.entity.subentity.AddressDictionary;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public abstract class BaseAddressPresenter<T extends ResultCallback> extends BasePresenter<T> implements
		ResultListener<AddressDictionary> {

	/**
	 * Holds only the latest task: each loadAddress call replaces it, and onDetach cancels and
	 * clears it.
	 */
	private DriverBaseNetTask<AddressDictionary, ResultEntityV2<AddressDictionary>> task;

	public BaseAddressPresenter(Context context, T view) {
		super(context, view);
	}

	@SuppressWarnings("unchecked")
	void loadAddress(AddressDictionary address, int requestType) {
		// A presenter with no view attached starts no request.
		if (getView() != null) {
			// The request type here is the task code the subclass chose. The single address is
			// wrapped as the task's one-element argument array.
			task = new DriverBaseNetTask<AddressDictionary, ResultEntityV2<AddressDictionary>>(appContext, this,
					requestType);
			task.startTask(new AddressDictionary[] { address });
		}
	}

	@Override
	public void onResult(ResultEntityV2<AddressDictionary> result) {
		T callback = getView();
		// A result that arrives after the view is gone is dropped. Otherwise loading ends before
		// the subclass handler runs, so the view leaves its loading state on success and failure
		// alike.
		if (callback != null) {
			callback.onLoadingFinished();
			handleAddressResult(callback, result);
		}
	}

	protected abstract void handleAddressResult(T callback, ResultEntityV2<AddressDictionary> result);

	@Override
	protected void onDetach() {
		if (task != null) {
			task.cancelTask();
			task = null;
		}
	}

	@Override
	public void onFinish() {
		// The view is told that loading started from the task's onFinish callback.
		T callback = getView();
		if (callback != null) {
			callback.onLoadingStarted();
		}
	}
}
