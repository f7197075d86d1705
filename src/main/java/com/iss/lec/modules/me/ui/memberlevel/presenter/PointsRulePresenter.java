/*
 * Fetches a points rule for a PointsRuleCallback view. It extends BasePresenter rather than
 * LoginAwarePresenter and starts the request without any login check. Results arrive in onResult,
 * where only CODE_SUCCESS counts as loaded.
 */
package com.iss.lec.modules.me.ui.memberlevel.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.me.ui.memberlevel.callback.PointsRuleCallback;
import com.iss.lec.sdk.entity.subentity.PointsRule;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public class PointsRulePresenter extends BasePresenter<PointsRuleCallback> implements ResultListener<PointsRule>{

	private DriverBaseNetTask<PointsRule, ResultEntityV2<PointsRule>> task;

	public PointsRulePresenter(Context context, PointsRuleCallback view) {
		super(context, view);
	}
	
	public void requestPointsRule(PointsRule pointsRule) {
		PointsRuleCallback callback = this.getView();
		if (callback != null) {
			// Each call replaces the task field; 631 is the method code given to the task.
			task = new DriverBaseNetTask<PointsRule, ResultEntityV2<PointsRule>>(appContext, this,631);
			task.startTask(pointsRule);
		}
	}

	@Override
	public void onResult(ResultEntityV2<PointsRule> entity) {
		PointsRuleCallback callback = this.getView();
		if (callback != null) {
			callback.onLoadingFinished();
			// A null result only ends the loading state and reaches neither onPointsRuleLoaded nor
			// onPointsRuleFailed.
			if (entity != null) {
				int rcode = entity.rcode;
				if (rcode == ResultCodes.CODE_SUCCESS ) {
					callback.onPointsRuleLoaded(entity);
				}else {
					callback.onPointsRuleFailed(entity);
				}
			}
		}
	}

	@Override
	protected void onDetach() {
		// Cancels a pending request on detach and clears the field.
		if(task != null){
			task.cancelTask();
			task = null;
		}
	}

	@Override
	public void onFinish() {
		PointsRuleCallback callback = this.getView();
		if (callback != null ) {
			callback.onLoadingStarted();
		}
	}
	
}
