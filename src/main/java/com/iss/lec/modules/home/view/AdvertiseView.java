package com.iss.lec.modules.home.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Advertise;
import com.iss.ua.common.entity.ResultEntityV2;

public interface AdvertiseView extends ResultCallback {

	void onAdvertiseLoaded(ResultEntityV2<Advertise> result);

	void onAdvertiseFailed(ResultEntityV2 result);

}
