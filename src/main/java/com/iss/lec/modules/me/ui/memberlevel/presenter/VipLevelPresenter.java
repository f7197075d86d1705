/*
 * Loads VIP level data for a VipLevelCallback view once the user is logged in. The
 * DriverBaseNetTask it starts reports to onFinish and onResult here. Each callback first checks
 * that a view is still attached, and onDetach cancels the task.
 */
package com.iss.lec.modules.me.ui.memberlevel.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.me.ui.memberlevel.callback.VipLevelCallback;
import com.iss.lec.sdk.entity.subentity.VipLevelVO;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public class VipLevelPresenter extends LoginAwarePresenter<VipLevelCallback> implements ResultListener<VipLevelVO>{

	private DriverBaseNetTask<VipLevelVO, ResultEntityV2<VipLevelVO>> task;

	public VipLevelPresenter(Context context, VipLevelCallback view) {
		super(context, view);
	}
	
	public void requestVipLevel(VipLevelVO vipLevelVO) {
		VipLevelCallback callback = this.getView();
		if (callback != null) {
			if (!this.isLoggedIn()) {
				callback.logout();
				return;
			}
			// The task is built with method code 0, and the field is replaced on each request.
			task = new DriverBaseNetTask<VipLevelVO, ResultEntityV2<VipLevelVO>>(appContext, this,0);
			task.startTask(vipLevelVO);
		}
	}

	@Override
	public void onResult(ResultEntityV2<VipLevelVO> vipLevelVO) {
		VipLevelCallback callback = this.getView();
		if (callback != null) {
			callback.onLoadingFinished();
			// A null result ends loading with no loaded or failed callback.
			if(vipLevelVO != null){
				int rcode = vipLevelVO.rcode;
				// Only CODE_SUCCESS goes to onVipLevelLoaded; all other codes go to
				// onVipLevelFailed.
				if (rcode == ResultCodes.CODE_SUCCESS) {
					callback.onVipLevelLoaded(vipLevelVO);
				}else {
					callback.onVipLevelFailed(vipLevelVO);
				}
			}
		}
	}

	@Override
	protected void onDetach() {
		// Cancels and drops a pending task when the view detaches.
		if(task != null){
			task.cancelTask();
			task = null;
		}
	}

	@Override
	public void onFinish() {
		VipLevelCallback callback = this.getView();
		if (callback != null ) {
			callback.onLoadingStarted();
		}
	}
	
}
