/*
 * Loads VIP information for a VipInfoCallback view after checking the login state. The
 * DriverBaseNetTask it starts calls back onFinish and onResult here, and each of those callbacks
 * is skipped when no view is attached.
 */
package com.iss.lec.modules.me.ui.memberlevel.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.me.ui.memberlevel.callback.VipInfoCallback;
import com.iss.lec.sdk.entity.subentity.VipInfoVO;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public class VipInfoPresenter extends LoginAwarePresenter<VipInfoCallback> implements ResultListener<VipInfoVO>{

	private DriverBaseNetTask<VipInfoVO, ResultEntityV2<VipInfoVO>> task;

	public VipInfoPresenter(Context context, VipInfoCallback view) {
		super(context, view);
	}
	
	public void requestVipInfo(VipInfoVO info) {
		VipInfoCallback callback = this.getView();
		if (callback != null) {
			// A logged-out user is sent to the view's logout and no request is made.
			if (!this.isLoggedIn()) {
				callback.logout();
				return;
			}
			task = new DriverBaseNetTask<VipInfoVO, ResultEntityV2<VipInfoVO>>(appContext, this,627);
			task.startTask(info);
		}
	}

	@Override
	public void onResult(ResultEntityV2<VipInfoVO> entity) {
		VipInfoCallback callback = this.getView();
		if (callback != null) {
			callback.onLoadingFinished();
			// A null entity ends loading with no further callback. A non-null one is split by
			// rcode: CODE_SUCCESS goes to loaded and every other code to failed.
			if (entity != null) {
				if (entity.rcode == ResultCodes.CODE_SUCCESS) {
					callback.onVipInfoLoaded(entity);
				}else {
					callback.onVipInfoFailed(entity);
				}
			}
		}
	}

	@Override
	protected void onDetach() {
		// Cancels any pending task on detach and clears the reference.
		if(task != null){
			task.cancelTask();
			task = null;
		}
	}

	@Override
	public void onFinish() {
		VipInfoCallback callback = this.getView();
		if (callback != null ) {
			callback.onLoadingStarted();
		}
	}
	
}
