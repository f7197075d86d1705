/*
 * Sends a comment request through a DriverBaseNetTask and reports the outcome to a
 * CommentListCallback view. The task calls back onFinish and onResult on this presenter. Each of
 * these first checks that a view is still attached, and onDetach cancels any pending task. No
 * login check is made before the request starts.
 */
package com.iss.lec.modules.me.ui.memberlevel.presenter;

import android.content.Context;

import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.me.ui.memberlevel.callback.CommentListCallback;
import com.iss.lec.sdk.entity.subentity.CommentInfoVO;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public class CommentInfoPresenter extends LoginAwarePresenter<CommentListCallback> implements ResultListener<CommentInfoVO>{

	private boolean showLoading;
	private DriverBaseNetTask<CommentInfoVO, ResultEntityV2<CommentInfoVO>> task;

	public CommentInfoPresenter(Context context, CommentListCallback view) {
		super(context, view);
	}
	
	public void submitComment(CommentInfoVO info,boolean showLoading) {
		CommentListCallback callback = this.getView();
		if (callback != null) {
			// showLoading is kept for onFinish, which shows the loading state only when the flag
			// is true.
			this.showLoading = showLoading;
			// A new task replaces the field on each call; 630 is passed to the task as its method
			// code.
			this.task = new DriverBaseNetTask<CommentInfoVO, ResultEntityV2<CommentInfoVO>>(appContext, this,630);
			task.startTask(info);
		}
	}

	@Override
	public void onResult(ResultEntityV2<CommentInfoVO> entity) {
		CommentListCallback callback = this.getView();
		if (callback != null) {
			callback.onLoadingFinished();
			// A missing result is reported as a server error (40001) through onCommentListFailed.
			if (entity == null) {
				entity = new ResultEntityV2<CommentInfoVO>(ResultCodes.ERROR_CODE_40001);
			}
			int rcode = entity.rcode;
			// ERROR_CODE_30003 is treated like success and goes to onCommentListLoaded. Every
			// other code, including the substituted 40001, goes to onCommentListFailed.
			if (rcode == ResultCodes.CODE_SUCCESS || rcode == ResultCodes.ERROR_CODE_30003) {
				callback.onCommentListLoaded(entity);
			}else {
				callback.onCommentListFailed(entity);
			}
		}
	}

	@Override
	protected void onDetach() {
		// Cancels any pending task when the view detaches and drops the reference.
		if(task != null){
			task.cancelTask();
			task = null;
		}
	}

	@Override
	public void onFinish() {
		CommentListCallback callback = this.getView();
		if (callback != null && showLoading) {
			callback.onLoadingStarted();
		}
	}


	
}
