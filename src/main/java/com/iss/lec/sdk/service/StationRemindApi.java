/*
 * Manages in-station reminders for one Context through BaseBiz. Three typed methods post:
 * fetchRemind to QUERY_STATION_MESSAGE, updateRemind to SET_READ_STATUS and deleteRemind to
 * DELETE_NOTICES_BY_IDS. listReminds, saveRemind and queryRemind return null. The generic calls
 * cast the Entity to StationRemind; query, update and delete reach the posting methods, while add
 * and request do not.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.StationRemind;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 站内提醒接口服务
 */
public class StationRemindApi  extends BaseBiz {
	public StationRemindApi(Context context) {
		super(context);
	}

	/**
	 * listReminds
	 */
	 public ResultEntityV2<StationRemind> listReminds(StationRemind entity){
		 return null;
	 }

	/**
	 * saveRemind
	 */
	 public ResultEntityV2<StationRemind> saveRemind(StationRemind entity){
		 return null;
	 }

	/**
	 * queryRemind
	 */
	 public ResultEntityV2<StationRemind> queryRemind(StationRemind entity){
		 return null;
	 }


	 /**
	  * fetchRemind
	  */
	  public ResultEntityV2<StationRemind> fetchRemind(StationRemind entity){
		  // Posts the entity unchanged; the generic query call arrives here.
		  return postEntity(context, entity, ServerUrls.QUERY_STATION_MESSAGE);
	  }

	/**
	 * updateRemind
	 */
	 public ResultEntityV2<StationRemind> updateRemind(StationRemind entity){

		 // The generic update call maps here, so an update posts the entity as given to
		 // SET_READ_STATUS.
		 return postEntity(context, entity, ServerUrls.SET_READ_STATUS);
	 }

	/**
	 * deleteRemind
	 */
	 public ResultEntityV2<StationRemind> deleteRemind(StationRemind entity){
		 // The entity goes to DELETE_NOTICES_BY_IDS as given, with no fields cleared or added.
		 return postEntity(context, entity, ServerUrls.DELETE_NOTICES_BY_IDS);
	 }

	/**
 	 * 数据类型
	 */
	@Override
	protected Type resultType() {
		// Captures ResultEntityV2<StationRemind> as a runtime Type via an anonymous TypeReference
		// subclass.
		return new TypeReference<ResultEntityV2<StationRemind>>(){}.getType();
	}

	@Override
	public ResultEntityV2 add(Entity entity) {
		return saveRemind((StationRemind) entity);
	}

	@Override
	public ResultEntityV2 delete(Entity entity) {
		return deleteRemind((StationRemind) entity);
	}

	@Override
	public ResultEntityV2 update(Entity entity) {
		return updateRemind((StationRemind) entity);
	}

	@Override
	public ResultEntityV2 query(Entity entity) {
		return fetchRemind((StationRemind) entity);
	}

	/**
	 * request goes to listReminds, which returns null, and not to fetchRemind.
	 */
	@Override
	public ResultEntityV2 request(Entity entity) {
		return listReminds((StationRemind) entity);
	}

}
