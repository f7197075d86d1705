/*
 * Loads VIP level detail for a VipLevelDetailCallback view, with an option to skip the loading
 * indicator. requestVipLevelDetail checks the login state, stores showLoading and starts a
 * DriverBaseNetTask. onFinish consults showLoading, onResult passes the outcome to the view, and
 * onDetach cancels the task.
 */
package com.iss.lec.modules.me.ui.memberlevel.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.me.ui.memberlevel.callback.VipLevelDetailCallback;
import com.iss.lec.sdk.entity.subentity.VipLevelDetailVO;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public class VipLevelDetailPresenter extends LoginAwarePresenter<VipLevelDetailCallback> implements ResultListener<VipLevelDetailVO>{

	private boolean showLoading;
	private DriverBaseNetTask<VipLevelDetailVO, ResultEntityV2<VipLevelDetailVO>> task;

	public VipLevelDetailPresenter(Context context, VipLevelDetailCallback view) {
		super(context, view);
	}
	
	public void requestVipLevelDetail(VipLevelDetailVO vipLevelDetailVO,boolean showLoading) {
		VipLevelDetailCallback callback = this.getView();
		if (callback != null) {
			// The login check comes before showLoading is stored, so a call made while logged out
			// leaves the previous flag in place.
			if (!this.isLoggedIn()) {
				callback.logout();
				return;
			}
			this.showLoading = showLoading;
			// 628 is the method code passed to the task.
			this.task = new DriverBaseNetTask<VipLevelDetailVO, ResultEntityV2<VipLevelDetailVO>>(appContext, this,628);
			task.startTask(vipLevelDetailVO);
		}
	}

	@Override
	public void onResult(ResultEntityV2<VipLevelDetailVO> result) {
		VipLevelDetailCallback callback = this.getView();
		if (callback != null) {
			// A missing result is reported as a server error (40001) through onVipLevelDetailFailed.
			callback.onLoadingFinished();
			if (result == null) {
				callback.onVipLevelDetailFailed(new ResultEntityV2<VipLevelDetailVO>(ResultCodes.ERROR_CODE_40001));
			} else {
				int rcode = result.rcode;
				// Only CODE_SUCCESS counts as loaded; any other rcode reaches
				// onVipLevelDetailFailed with the server's own entity.
				if (rcode == ResultCodes.CODE_SUCCESS) {
					callback.onVipLevelDetailLoaded(result);
				}else {
					callback.onVipLevelDetailFailed(result);
				}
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
		VipLevelDetailCallback callback = this.getView();
		// With showLoading false, the view gets no onLoadingStarted, yet onResult still calls
		// onLoadingFinished.
		if (callback != null && showLoading) {
			callback.onLoadingStarted();
		}
	}
	
}
