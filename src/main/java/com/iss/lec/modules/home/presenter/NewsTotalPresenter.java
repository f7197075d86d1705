package com.iss.lec.modules.home.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.home.view.NewsTotalView;
import com.iss.lec.sdk.entity.subentity.NewsTotal;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public class NewsTotalPresenter extends LoginAwarePresenter<NewsTotalView> implements ResultListener<NewsTotal> {

	private DriverBaseNetTask<NewsTotal, ResultEntityV2<NewsTotal>> request;

	public NewsTotalPresenter(Context context, NewsTotalView callback) {
		super(context, callback);
	}

	public void loadNewsTotal(NewsTotal newsTotal) {
		if (getView() != null) {
			request = new DriverBaseNetTask<NewsTotal, ResultEntityV2<NewsTotal>>(appContext, this, 719);
			request.startRequest(newsTotal);
		}
	}

	@Override
	public void onResult(ResultEntityV2<NewsTotal> result) {
		NewsTotalView view = getView();
		if (view != null) {
			if ((result.rcode == 0) || (result.rcode == 30003))
				view.onNewsTotalLoaded(result);
			else
				view.onNewsTotalFailed(result);
		}
	}

	@Override
	protected void onDetach() {
		if (request != null) {
			request.cancelRequest();
			request = null;
		}
	}

	@Override
	public void onFinish() {

	}
}
