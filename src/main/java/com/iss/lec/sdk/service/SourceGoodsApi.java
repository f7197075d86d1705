/*
 * Requests source goods listings for one Context through BaseBiz. Four typed methods post, each to
 * its own ServerUrls endpoint: getIndexSourceGoods, getAllSourceGoods, getNearbySourceGoods and
 * getSourceGoodsDetail. The rest return null. The generic calls cast the Entity to SourceGoods:
 * query reaches getNearbySourceGoods and request reaches getSourceGoodsDetail, while add, delete
 * and update return null. No generic entry point reaches getIndexSourceGoods or getAllSourceGoods.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 货源服务接口
 */
public class SourceGoodsApi  extends BaseBiz {
	public SourceGoodsApi(Context context) {
		super(context);
	}

	/**
	 * deleteGoods
	 */
	 public ResultEntityV2<SourceGoods> deleteGoods(SourceGoods entity){
		 return null;
	 }

	/**
	 * getIndexSourceGoods
	 */
	 public ResultEntityV2<SourceGoods> getIndexSourceGoods(SourceGoods entity){
		 // Sends the entity unchanged; unlike getSourceGoodsDetail, no permission keys are set.
		 return postEntity(context, entity, ServerUrls.GET_INDEX_SOURCE_GOODS);
	 }

	/**
	 * getAllSourceGoods
	 */
	 public ResultEntityV2<SourceGoods> getAllSourceGoods(SourceGoods entity){
		 // Posts the entity unchanged to GET_ALL_SOURCE_GOODS.
		 return postEntity(context, entity, ServerUrls.GET_ALL_SOURCE_GOODS);
	 }


	/**
	 * getSourceGoodsDetail
	 */
	public ResultEntityV2<SourceGoods> getSourceGoodsDetail(SourceGoods entity){
		// Assigning a new list replaces any permission keys the caller had set, so exactly one
		// quote key is posted. The replaced list stays on the caller's entity after the call, and
		// a null entity throws NullPointerException.
		entity.permissionKeys = new ArrayList<String>();
		entity.permissionKeys.add("com.isoftstone.hyec.homePage.carry.quoteManagement:quote");
		return postEntity(context, entity, ServerUrls.GET_SOURCE_GOODS_DETAIL);
	}

	/**
	 * saveGoods
	 */
	 public ResultEntityV2<SourceGoods> saveGoods(SourceGoods entity){
		 return null;
	 }

	/**
	 * getNearbySourceGoods
	 */
	 public ResultEntityV2<SourceGoods> getNearbySourceGoods(SourceGoods entity){
		 // Sends the entity as given to GET_NEARBY_SOURCE_GOODS; it is what the generic query call
		 // uses.
		 return postEntity(context, entity, ServerUrls.GET_NEARBY_SOURCE_GOODS);
	 }

	/**
	 * exportGoods
	 */
	 public ResultEntityV2<SourceGoods> exportGoods(SourceGoods entity){
		 return null;
	 }

	/**
 	 * 数据类型
	 */
	@Override
	protected Type resultType() {
		// Captures ResultEntityV2<SourceGoods> as a runtime Type via an anonymous TypeReference
		// subclass.
		return new TypeReference<ResultEntityV2<SourceGoods>>(){}.getType();
	}

	@Override
	public ResultEntityV2 add(Entity entity) {
		return saveGoods((SourceGoods) entity);
	}

	@Override
	public ResultEntityV2 delete(Entity entity) {
		return deleteGoods((SourceGoods) entity);
	}

	/**
	 * update is routed to exportGoods and so returns null without a request.
	 */
	@Override
	public ResultEntityV2 update(Entity entity) {
		return exportGoods((SourceGoods) entity);
	}

	@Override
	public ResultEntityV2 query(Entity entity) {
		return getNearbySourceGoods((SourceGoods) entity);
	}

	@Override
	public ResultEntityV2 request(Entity entity) {
		// The generic request call goes to getSourceGoodsDetail, so it always adds the quote permission
		// key.
		return getSourceGoodsDetail((SourceGoods) entity);
	}

}
