/*
 * Callback contract for SourceGoodsPresenter's single goods query, alongside the loading callbacks
 * inherited from ResultCallback.
 */
package com.iss.lec.modules.goodssource.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.ua.common.entity.ResultEntityV2;

public interface SourceGoodsView extends ResultCallback {

	/**
	 * @param result
	 *            查询货源成功后的结果
	 * */
	void onGoodsLoaded(ResultEntityV2<SourceGoods> result);

	/**
	 * Called for a non-null result whose rcode is not 0.
	 */
	void onGoodsFailed(ResultEntityV2 result);

}
