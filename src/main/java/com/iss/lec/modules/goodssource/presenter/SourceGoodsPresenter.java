/*
 * Runs a single goods source query with the fixed task code 303 and reports to a SourceGoodsView.
 * A result with rcode 0 goes to onGoodsLoaded, any other code goes to onGoodsFailed, and a null
 * result produces no callback.
 */
package com.iss.lec.modules.goodssource.presenter;

import android.content.Context;

import com.iss.lec.modules.goodssource.view.SourceGoodsView;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.ua.common.entity.ResultEntityV2;

public class SourceGoodsPresenter extends BaseSourceGoodsPresenter<SourceGoodsView> {

	public SourceGoodsPresenter(Context context, SourceGoodsView view) {
		super(context, view);
	}

	@Override
	protected void handleGoodsResult(SourceGoodsView callback, ResultEntityV2<SourceGoods> result) {
		if (result != null) {
			if (result.rcode == 0) {
				callback.onGoodsLoaded(result);
			} else {
				callback.onGoodsFailed(result);
			}
		}

	}

	/**
	 * 查询货源
	 * 
	 * @param goods
	 */
	public void queryGoods(SourceGoods goods) {
		loadGoods(goods, 303);
	}

}
