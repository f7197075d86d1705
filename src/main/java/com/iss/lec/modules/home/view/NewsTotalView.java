package com.iss.lec.modules.home.view;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.NewsTotal;
import com.iss.ua.common.entity.ResultEntityV2;

public interface NewsTotalView extends LogoutCallback {

	void onNewsTotalLoaded(ResultEntityV2<NewsTotal> result);

	void onNewsTotalFailed(ResultEntityV2 result);

}
