package com.iss.lec.modules.home.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Statistic;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 首页统计数据视图
 */
public interface StatisticView extends ResultCallback {

	void onStatisticLoaded(ResultEntityV2<Statistic> result);

	void onStatisticFailed(ResultEntityV2 result);

}
