/*
 * Loads VIP interests for a VipInterestsCallback view. Like PointsRulePresenter, it extends
 * BasePresenter and sends the request without a login check. The DriverBaseNetTask reports back
 * through onFinish and onResult, and onDetach cancels it.
 */
package com.iss.lec.modules.me.ui.memberlevel.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.ui.memberlevel.callback.VipInterestsCallback;
import com.iss.lec.sdk.entity.subentity.VipInterestsInfoVO;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public class VipInterestsPresenter extends BasePresenter<VipInterestsCallback> implements ResultListener<VipInterestsInfoVO>{

	private DriverBaseNetTask<VipInterestsInfoVO, ResultEntityV2<VipInterestsInfoVO>> task;

	public VipInterestsPresenter(Context context, VipInterestsCallback view) {
		super(context, view);
	}
	
	public void requestVipInterests(VipInterestsInfoVO vo) {
		VipInterestsCallback callback = this.getView();
		if (callback != null) {
			// 634 is the method code handed to the task, and a new task replaces the field on each
			// call.
			task = new DriverBaseNetTask<VipInterestsInfoVO, ResultEntityV2<VipInterestsInfoVO>>(appContext, this,634);
			task.startTask(vo);
		}
	}

	@Override
	public void onResult(ResultEntityV2<VipInterestsInfoVO> entity) {
		VipInterestsCallback callback = this.getView();
		if (callback != null) {
			callback.onLoadingFinished();
			// A null entity only clears loading. Otherwise CODE_SUCCESS goes to
			// onVipInterestsLoaded and any other rcode to onVipInterestsFailed.
			if (entity != null) {
				if (entity.rcode == ResultCodes.CODE_SUCCESS) {
					callback.onVipInterestsLoaded(entity);
				}else {
					callback.onVipInterestsFailed(entity);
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
		// The task's onFinish reaches the view as onLoadingStarted.
		VipInterestsCallback callback = this.getView();
		if (callback != null ) {
			callback.onLoadingStarted();
		}
	}
	
}
