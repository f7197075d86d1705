/*
 * Dispatches goods-source requests to two services built once from the Context: SourceGoodsApi for
 * 301 to 304 and StatisticApi for 306. A null entity returns rcode 1 before any cast.
 */
package com.iss.lec.sdk.dispatch;

import android.content.Context;

import com.iss.lec.sdk.request.BaseRequestHandler;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.lec.sdk.entity.subentity.Statistic;
import com.iss.lec.sdk.service.SourceGoodsApi;
import com.iss.lec.sdk.service.StatisticApi;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * 处理货源的请求
 *
 */
public class SourceGoodsRequestHandler extends BaseRequestHandler {

	private SourceGoodsApi sourceGoodsService;
	private StatisticApi statisticService;
	public SourceGoodsRequestHandler(Context context) {
		super(context);
		sourceGoodsService = new SourceGoodsApi(context);
		statisticService = new StatisticApi(context);
	}

	@Override
	public ResultEntityV2 handle(DriverBaseNetEntity entity, int requestType) {
		ResultEntityV2 result = new ResultEntityV2();

		if (entity == null) {
			Logger.e(new String[]{"entity is null"});
			result.rcode = 1;
			return result;
		}
		
		
		// 305 has no case, so like any unlisted code it returns the freshly constructed result.
		// Casts happen inside each case, so the entity's type matters only for codes that match.
		switch (requestType) {
		   case 301: {
			   result = sourceGoodsService.getIndexSourceGoods((SourceGoods)entity);
			   break;
		   }
		   case 302: {
			   result = sourceGoodsService.getAllSourceGoods((SourceGoods)entity);
			   break;
		   }
		   case 303: {
			   result = sourceGoodsService.getSourceGoodsDetail((SourceGoods)entity);
			   break;
		   }
		   case 304: {
			   result = sourceGoodsService.getNearbySourceGoods((SourceGoods)entity);
			   break;
		   }
		   case 306: {
			   // 306 is the only code here that needs a Statistic entity; the other four take
			   // SourceGoods.
			   result = statisticService.queryStatistic((Statistic)entity);
			   break;
		   }

		}
    	// Service results pass through unchanged.
    	return result;
	}

}
