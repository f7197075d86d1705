/*
 * Sends a validation query built from an empty ValidateBeanVO and hands the reply to the attached
 * ValidateCallback; the presenter is its own ResultListener. validate starts the task, onResult
 * dispatches on rcode, and onDetach cancels the task.
 */
package com.iss.lec.modules.order.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.order.callback.ValidateCallback;
import com.iss.lec.sdk.entity.subentity.ValidateBeanVO;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 铁路运输相关校验
 * Presenter
 */
public class ValidatePresenter extends BasePresenter<ValidateCallback> implements ResultListener<ValidateBeanVO> {
	private DriverBaseNetTask<ValidateBeanVO, ResultEntityV2<ValidateBeanVO>> task;

	public ValidatePresenter(Context appContext, ValidateCallback callback) {
		super(appContext, callback);
	}

	@Override
	public void onResult(ResultEntityV2<ValidateBeanVO> data) {
		ValidateCallback view = getView();
		if (view != null) {
			view.onLoadingFinished();
			if (data != null) {
				// Only rcode 0 reaches validateBean, which receives the payload even when it is
				// null. rcode 1, any other code and a null rcode all go to validateResult with the
				// whole reply.
				if (data.rcode != null) {
					if (data.rcode == 0) {
						// Success logs one fixed message, and every failure branch logs another.
						Logger.log("\u83b7\u53d6\u94c1\u8def\u8fd0\u8f93\u76f8\u5173\u6821\u9a8c\u6210\u529f", new String[0]);
						view.validateBean(data.data);
					} else if (data.rcode == 1) {
						Logger.log("\u83b7\u53d6\u94c1\u8def\u8fd0\u8f93\u76f8\u5173\u6821\u9a8c\u5931\u8d25", new String[0]);
						view.validateResult(data);
					} else {
						Logger.log("\u83b7\u53d6\u94c1\u8def\u8fd0\u8f93\u76f8\u5173\u6821\u9a8c\u5931\u8d25", new String[0]);
						view.validateResult(data);
					}
				} else {
					Logger.log("\u83b7\u53d6\u94c1\u8def\u8fd0\u8f93\u76f8\u5173\u6821\u9a8c\u5931\u8d25", new String[0]);
					view.validateResult(data);
				}
			}
		}
	}

	/*
	 * 取消请求
	 */
	@Override
	protected void onDetach() {
		if (task != null) {
			task.cancelTask();
		}
	}

	/*
	 * 发送查询请求
	 */
	public void validate() {
		// The request object is new and this code sets none of its fields, so validate takes no
		// input.
		ValidateBeanVO submitVO = new ValidateBeanVO();
		task = new DriverBaseNetTask<ValidateBeanVO, ResultEntityV2<ValidateBeanVO>>(
				appContext, this, 130);
		task.start(new ValidateBeanVO[]{submitVO});
	}

	/*
	 * 执行任务之前的预处理
	 */
	@Override
	public void onFinish() {
		ValidateCallback view = getView();
		if (view != null)
			view.onLoadingStarted();
	}
}
