package com.iss.lec.modules.home.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.home.view.StatisticView;
import com.iss.lec.sdk.entity.subentity.Statistic;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 首页-统计数据Presenter
 */
public class StatisticPresenter extends LoginAwarePresenter<StatisticView> implements ResultListener<Statistic> {

	private DriverBaseNetTask<Statistic,ResultEntityV2<Statistic>> request;

	public StatisticPresenter(Context context, StatisticView callback){
		super(context,callback);
	}

	public void loadStatistic(Statistic statistic){
		StatisticView view = getView();
		if(view!=null){
			request = new DriverBaseNetTask<>(appContext,this, 306);
			request.startRequest(statistic);
		}
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onResult(ResultEntityV2<Statistic> result) {
		StatisticView view = getView();
		if(view!=null){
			if((result.rcode==0)||(result.rcode==30003))
				view.onStatisticLoaded(result);
			else
				view.onStatisticFailed(result);
		}
	}


	@Override
	protected void onDetach() {
		if(request!=null){
			request.cancelRequest();
			request = null;
		}
	}




}
