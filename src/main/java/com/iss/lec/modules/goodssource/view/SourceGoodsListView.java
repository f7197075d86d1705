/*
 * Callback contract through which NearSourceGoodsPresenter reports goods list queries, alongside
 * the loading callbacks inherited from ResultCallback.
 */
package com.iss.lec.modules.goodssource.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.ua.common.entity.ResultEntityV2;

public interface SourceGoodsListView extends ResultCallback {

	/**
	 * @param result
	 *            查询货源列表成功后的结果
	 * */
	void onNearbyGoodsLoaded(ResultEntityV2<SourceGoods> result);

	/**
	 * Receives null when no result arrived, or a result whose rcode is null or non-zero.
	 */
	void onNearbyGoodsFailed(ResultEntityV2<SourceGoods> result);

}
