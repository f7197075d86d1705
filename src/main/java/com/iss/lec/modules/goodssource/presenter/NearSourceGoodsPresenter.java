/*
 * Loads goods source lists for a SourceGoodsListView, choosing the task code from a query type and
 * optionally leaving out the loading indicator. queryNearbyGoods stores showLoading in a field
 * that the overridden onFinish reads later. The flag from the latest query therefore decides
 * whether onLoadingStarted is sent.
 */
package com.iss.lec.modules.goodssource.presenter;

import android.content.Context;

import com.iss.lec.modules.goodssource.view.SourceGoodsListView;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.ua.common.entity.ResultEntityV2;

public class NearSourceGoodsPresenter extends BaseSourceGoodsPresenter<SourceGoodsListView> {

	/**
	 * Read by onFinish; when false, the view never gets onLoadingStarted for the request.
	 */
	private boolean showLoading;

	public NearSourceGoodsPresenter(Context context, SourceGoodsListView view) {
		super(context, view);
	}

	@Override
	protected void handleGoodsResult(SourceGoodsListView callback, ResultEntityV2<SourceGoods> result) {
		// A null result is still reported here, as a failure with a null argument.
		if (result == null) {
			callback.onNearbyGoodsFailed(result);
		} else {
			// The null check on rcode comes first, so a missing code counts as failure instead of
			// being unboxed.
			if (result.rcode != null && result.rcode == 0) { // 请求成功
				callback.onNearbyGoodsLoaded(result);
			} else {
				callback.onNearbyGoodsFailed(result);
			}
		}

	}

	/**
	 * 查询货源列表
	 * 
	 * @param goods
	 * @param showLoading
	 * @param requestType
	 */
	public void queryNearbyGoods(SourceGoods goods, boolean showLoading, int requestType) {
		this.showLoading = showLoading;

		// 将查询类型映射为任务码
		switch (requestType) {
		// Query types 103, 104 and 105 map to task codes 302, 304 and 301, so type 105 loads with
		// 301. Other types start no request, though showLoading has already been updated.
		case 103:
			loadGoods(goods, 302);
			break;
		case 104:
			loadGoods(goods, 304);
			break;
		case 105:
			loadGoods(goods, 301);
			break;
		}
	}

	@Override
	public void onFinish() {
		SourceGoodsListView callback = getView();
		if (callback != null) {
			if (showLoading) {
				callback.onLoadingStarted();
			}
		}
	}
}
