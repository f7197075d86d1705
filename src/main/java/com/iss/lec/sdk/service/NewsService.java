/*
 * Talks to the in-site message endpoints through BaseBiz.postEntity. queryNews posts to
 * GET_MY_INFO, and deleteNews and readNews post a News to the delete and read-status endpoints.
 * The generic Entity overrides cast their argument to News before calling a typed method here.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.News;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 站内消息服务
 */
public class NewsService extends BaseBiz {

	
	public NewsService(Context context) {
		super(context);
	}

	
	public ResultEntityV2<News> queryNews(News news) {

		// A new list replaces any keys already on the caller's News, so the object passed in is
		// changed and carries exactly these three permission keys with the request.
		news.permissionKeys = new ArrayList<String>();
		// 列表批量删除
		news.permissionKeys.add("com.isoftstone.hylm.system.stationremind.mystationremind:batchDelete");
		// 删除
		news.permissionKeys.add("com.isoftstone.hylm.system.stationremind.mystationremind:delete");
		// 已读
		news.permissionKeys.add("com.isoftstone.hylm.system.stationremind.mystationremind:read");
		// Unlike deleteNews and readNews, this call passes the extra true argument to postEntity.
		return postEntity(context, news, ApiConfig.ServerUrls.GET_MY_INFO,true);
	}

	/**
	 * Each Entity override casts without checking, so a non-News argument throws
	 * ClassCastException.
	 */
	@Override
	public ResultEntityV2 queryEntity(Entity news) {

		return listNews((News) news);
	}

	
	public ResultEntityV2<News> deleteNews(News news) {

		return postEntity(context, news, ApiConfig.ServerUrls.DELETE_NEWS_INFO);
	}

	@Override
	public ResultEntityV2 saveEntity(Entity entity) {

		return deleteNews((News)entity);
	}

	@Override
	protected Type resultType() {
		return new TypeReference<ResultEntityV2<News>>() {
		}.getType();
	}

	
	public ResultEntityV2<News> saveNews(News news) {

		return null;
	}

	@Override
	public ResultEntityV2 updateEntity(Entity news) {

		return queryNews((News) news);
	}

	
	public ResultEntityV2<News> listNews(News newslist) {

		return null;
	}

	/**
	 * 设置已读
	 */
	public ResultEntityV2<News> readNews(News news) {

		return postEntity(context, news, ApiConfig.ServerUrls.SET_READ_STATUS);
	}

	@Override
	public ResultEntityV2 deleteEntity(Entity news) {

		return updateNews((News)news);
	}


	public ResultEntityV2<News> updateNews(News news) {

		return null;
	}

	@Override
	public ResultEntityV2 listEntity(Entity news) {

		return saveNews((News)news);
	}

}
