package com.iss.lec.modules.home.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.home.view.AdvertiseView;
import com.iss.lec.sdk.entity.subentity.Advertise;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public class AdvertisePresenter extends LoginAwarePresenter<AdvertiseView> implements ResultListener<Advertise> {

	private DriverBaseNetTask<Advertise,ResultEntityV2<Advertise>> request;

	public AdvertisePresenter(Context context,AdvertiseView callback){
		super(context,callback);
	}


	public void loadAdvertise(Advertise advertise){
		AdvertiseView view = getView();
		if(view!=null){
			request = new DriverBaseNetTask<>(appContext,this, 701);
			request.startRequest(advertise);
		}
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onResult(ResultEntityV2<Advertise> result) {
		AdvertiseView view = getView();
		if(view!=null){
			view.onLoadingFinished();
			if((result.rcode==0)||(result.rcode==30003))
				view.onAdvertiseLoaded(result);
			else
				view.onAdvertiseFailed(result);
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
