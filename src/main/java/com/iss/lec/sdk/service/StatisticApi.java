/*
 * Fetches statistic counts for one Context through BaseBiz. Each generic entry point casts its
 * Entity to Statistic. request reaches queryStatistic, the only method that posts, to
 * GET_STATISTIC_COUNT. query is routed to countStatistic, which returns null like the methods
 * behind add, delete and update.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.Statistic;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 统计模块
 */
public class StatisticApi  extends BaseBiz {
	public StatisticApi(Context context) {
		super(context);
	}

	/**
	 * exportStatistic
	 */
	 public ResultEntityV2<Statistic> exportStatistic(Statistic entity){
		 return null;
	 }

	/**
	 * countStatistic
	 */
	 public ResultEntityV2<Statistic> countStatistic(Statistic entity){
		 return null;
	 }

	/**
	 * deleteStatistic
	 */
	 public ResultEntityV2<Statistic> deleteStatistic(Statistic entity){
		 return null;
	 }

	/**
	 * queryStatistic
	 */
	 public ResultEntityV2<Statistic> queryStatistic(Statistic entity){
		 // A fresh list replaces any keys already on the entity, so exactly two permission keys
		 // are posted: the quote query key, then the pre-order list key. The caller's entity keeps
		 // this list after the call, and a null entity throws NullPointerException here.
		 entity.permissionKeys = new ArrayList<String>();
		 entity.permissionKeys.add("com.isoftstone.hyec.homePage.carry.quoteManagement:query");
		 entity.permissionKeys.add("com.isoftstone.hyec.homePage.carry.preOrder:list");
		 return postEntity(context, entity, ServerUrls.GET_STATISTIC_COUNT);
	 }

	/**
	 * saveStatistic
	 */
	 public ResultEntityV2<Statistic> saveStatistic(Statistic entity){
		 return null;
	 }

	/**
 	 * 数据类型
	 */
	@Override
	protected Type resultType() {
		// Captures ResultEntityV2<Statistic> as a runtime Type via an anonymous TypeReference
		// subclass, since a class literal loses the type argument.
		return new TypeReference<ResultEntityV2<Statistic>>(){}.getType();
	}

	@Override
	public ResultEntityV2 add(Entity entity) {
		return saveStatistic((Statistic) entity);
	}

	@Override
	public ResultEntityV2 delete(Entity entity) {
		return deleteStatistic((Statistic) entity);
	}

	/**
	 * update is routed to exportStatistic and so returns null without a request.
	 */
	@Override
	public ResultEntityV2 update(Entity entity) {
		return exportStatistic((Statistic) entity);
	}

	@Override
	public ResultEntityV2 query(Entity entity) {
		return countStatistic((Statistic) entity);
	}

	@Override
	public ResultEntityV2 request(Entity entity) {
		return queryStatistic((Statistic) entity);
	}

}
