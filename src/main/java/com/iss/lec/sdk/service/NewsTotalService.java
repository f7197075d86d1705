/*
 * Fetches the count of in-site messages. queryNewsTotal attaches the required permission key to
 * the NewsTotal and posts it to GET_NEWS_TOTAL via BaseBiz.postEntity, and listEntity is the
 * generic Entity entry point that leads to it. resultType supplies ResultEntityV2<NewsTotal> as
 * the full generic type.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.NewsTotal;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 站内消息总数服务
 */
public class NewsTotalService extends BaseBiz {

	public NewsTotalService(Context context) {
		super(context);
	}

	/**
	 * 获取站内消息总数
	 */
	public ResultEntityV2<NewsTotal> queryNewsTotal(NewsTotal newsTotal) {

		// Overwrites any existing permissionKeys on the caller's object with a one-element list,
		// so repeated calls do not pile up keys.
		newsTotal.permissionKeys = new ArrayList<String>();
		// 查看站内消息
		newsTotal.permissionKeys.add("com.isoftstone.hylm.system.stationremind.mystationremind:select");

		return postEntity(context, newsTotal, ApiConfig.ServerUrls.GET_NEWS_TOTAL,true);
	}

	/**
	 * The Entity overrides cast without checking, so anything other than a NewsTotal throws
	 * ClassCastException.
	 */
	@Override
	public ResultEntityV2 queryEntity(Entity newsTotal) {
		return listNewsTotal((NewsTotal) newsTotal);
	}

	public ResultEntityV2<NewsTotal> saveNewsTotal(NewsTotal newsTotal) {

		return null;
	}

	@Override
	public ResultEntityV2 saveEntity(Entity newsTotal) {

		return updateNewsTotal((NewsTotal)newsTotal);
	}

	@Override
	protected Type resultType() {

		return new TypeReference<ResultEntityV2<NewsTotal>>() {
		}.getType();
	}


	public ResultEntityV2<NewsTotal> deleteNewsTotal(NewsTotal newsTotal) {

		return null;
	}

	@Override
	public ResultEntityV2 deleteEntity(Entity newsTotal) {

		return deleteNewsTotal((NewsTotal)newsTotal);
	}

	public ResultEntityV2<NewsTotal> updateNewsTotal(NewsTotal newsTotal) {

		return null;
	}

	@Override
	public ResultEntityV2 updateEntity(Entity newsTotal) {

		return saveNewsTotal((NewsTotal)newsTotal);
	}

	
	public ResultEntityV2<NewsTotal> listNewsTotal(NewsTotal newsTotal) {

		return null;
	}

	@Override
	public ResultEntityV2 listEntity(Entity newsTotal) {

		return queryNewsTotal((NewsTotal) newsTotal);
	}
}
