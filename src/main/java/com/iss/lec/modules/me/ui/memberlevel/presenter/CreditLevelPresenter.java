/*
 * Sends credit-level requests whose task method code the caller chooses, so one presenter can
 * serve several requests for a CreditLevelCallback view. The login state is checked first. The
 * DriverBaseNetTask then reports back through onFinish and onResult, and onDetach cancels it.
 */
package com.iss.lec.modules.me.ui.memberlevel.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.me.ui.memberlevel.callback.CreditLevelCallback;
import com.iss.lec.sdk.entity.subentity.CreditLevelVO;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public class CreditLevelPresenter extends LoginAwarePresenter<CreditLevelCallback> implements ResultListener<CreditLevelVO>{

	private DriverBaseNetTask<CreditLevelVO, ResultEntityV2<CreditLevelVO>> task;

	public CreditLevelPresenter(Context context, CreditLevelCallback view) {
		super(context, view);
	}
	
	/**
	 * method is passed straight to the task constructor, and the task field is replaced on each
	 * call.
	 */
	public void requestCreditLevel(CreditLevelVO creditLevelVO,int method) {
		CreditLevelCallback callback = this.getView();
		if (callback != null) {
			if (!this.isLoggedIn()) {
				callback.logout();
				return;
			}
			task = new DriverBaseNetTask<CreditLevelVO, ResultEntityV2<CreditLevelVO>>(appContext, this,method);
			task.startTask(creditLevelVO);
		}
	}

	@Override
	public void onResult(ResultEntityV2<CreditLevelVO> creditLevelVO) {
		CreditLevelCallback callback = this.getView();
		if (callback != null) {
			callback.onLoadingFinished();
			// A null result only ends loading, with no loaded or failed callback.
			if(creditLevelVO != null){
				int rcode = creditLevelVO.rcode;
				// CODE_SUCCESS and ERROR_CODE_30003 both go to onCreditLevelLoaded; every other
				// code goes to onCreditLevelFailed.
				if (rcode == ResultCodes.CODE_SUCCESS || rcode == ResultCodes.ERROR_CODE_30003) {
					callback.onCreditLevelLoaded(creditLevelVO);
				}else {
					callback.onCreditLevelFailed(creditLevelVO);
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
		// Passes the task's onFinish on to the view as onLoadingStarted when a view is attached.
		CreditLevelCallback callback = this.getView();
		if (callback != null ) {
			callback.onLoadingStarted();
		}
	}
	
}
