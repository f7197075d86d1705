/*
 * Loads credit-level information for a CreditLevelInfoCallback view. requestCreditLevelInfo sends
 * a logged-out user to the view's logout; otherwise it starts a DriverBaseNetTask with this
 * presenter as the listener. onFinish and onResult pass the task's progress and outcome to the
 * view, but only while a view is still attached.
 */
package com.iss.lec.modules.me.ui.memberlevel.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.me.ui.memberlevel.callback.CreditLevelInfoCallback;
import com.iss.lec.sdk.entity.subentity.CreditLevelVO;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public class CreditLevelInfoPresenter extends LoginAwarePresenter<CreditLevelInfoCallback> implements ResultListener<CreditLevelVO>{

	private DriverBaseNetTask<CreditLevelVO, ResultEntityV2<CreditLevelVO>> task;

	public CreditLevelInfoPresenter(Context context, CreditLevelInfoCallback view) {
		super(context, view);
	}
	
	public void requestCreditLevelInfo(CreditLevelVO creditLevelVO) {
		CreditLevelInfoCallback callback = this.getView();
		if (callback != null) {
			// Without a login, no task is created and the view gets logout instead.
			if (!this.isLoggedIn()) {
				callback.logout();
				return;
			}
			task = new DriverBaseNetTask<CreditLevelVO, ResultEntityV2<CreditLevelVO>>(appContext, this,629);
			task.startTask(creditLevelVO);
		}
	}

	@Override
	public void onResult(ResultEntityV2<CreditLevelVO> creditLevelVO) {
		CreditLevelInfoCallback callback = this.getView();
		if (callback != null) {
			// Loading ends before the null check, so a null result only clears the loading state
			// and triggers neither loaded nor failed.
			callback.onLoadingFinished();
			if(creditLevelVO != null){
				int rcode = creditLevelVO.rcode;
				// Only CODE_SUCCESS counts as loaded here; a 30003 result goes to
				// onCreditLevelInfoFailed.
				if (rcode == ResultCodes.CODE_SUCCESS ) {
					callback.onCreditLevelInfoLoaded(creditLevelVO);
				}else {
					callback.onCreditLevelInfoFailed(creditLevelVO);
				}
			}
		}
	}

	@Override
	protected void onDetach() {
		// Cancels a pending request when the view detaches and drops the reference.
		if(task != null){
			task.cancelTask();
			task = null;
		}
	}

	@Override
	public void onFinish() {
		CreditLevelInfoCallback callback = this.getView();
		if (callback != null ) {
			callback.onLoadingStarted();
		}
	}
	
}
