/*
 * Serves order storage records for one Context through BaseBiz. Each generic entry point casts its
 * Entity to OrderStorageRecord and hands it to one typed method. query goes to
 * queryStorageRecordList, the only typed method that posts, to ORDER_INFO_STORAGE_RECORD_LIST.
 * add, delete, update and request reach typed methods that return null, so callers get null from
 * them without any request.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.OrderStorageRecord;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 订单上报仓储信息接口服务
 */
public class OrderStorageRecordApi  extends BaseBiz {
	public OrderStorageRecordApi(Context context) {
		super(context);
	}

	/**
	 * listStorageRecords
	 */
	 public ResultEntityV2<OrderStorageRecord> listStorageRecords(OrderStorageRecord entity){
		 return null;
	 }

	/**
	 * queryStorageRecordList
	 */
	 public ResultEntityV2<OrderStorageRecord> queryStorageRecordList(OrderStorageRecord entity){
		 // Posts the record unchanged; nothing is cleared or added before sending.
		 return postEntity(context, entity, ServerUrls.ORDER_INFO_STORAGE_RECORD_LIST);
	 }

	/**
	 * deleteStorageRecord
	 */
	 public ResultEntityV2<OrderStorageRecord> deleteStorageRecord(OrderStorageRecord entity){
		 return null;
	 }

	/**
	 * updateStorageRecord
	 */
	 public ResultEntityV2<OrderStorageRecord> updateStorageRecord(OrderStorageRecord entity){
		 return null;
	 }

	/**
	 * queryStorageRecord
	 */
	 public ResultEntityV2<OrderStorageRecord> queryStorageRecord(OrderStorageRecord entity){
		 return null;
	 }

	/**
 	 * 数据类型
	 */
	@Override
	protected Type resultType() {
		// Captures ResultEntityV2<OrderStorageRecord> as a runtime Type through an anonymous
		// TypeReference subclass, since erasure would drop the element type.
		return new TypeReference<ResultEntityV2<OrderStorageRecord>>(){}.getType();
	}

	/**
	 * add is routed to queryStorageRecord and so returns null.
	 */
	@Override
	public ResultEntityV2 add(Entity entity) {
		return queryStorageRecord((OrderStorageRecord) entity);
	}

	@Override
	public ResultEntityV2 delete(Entity entity) {
		return deleteStorageRecord((OrderStorageRecord) entity);
	}

	@Override
	public ResultEntityV2 update(Entity entity) {
		return updateStorageRecord((OrderStorageRecord) entity);
	}

	@Override
	public ResultEntityV2 query(Entity entity) {
		return queryStorageRecordList((OrderStorageRecord) entity);
	}

	/**
	 * request is routed to listStorageRecords, not to the list query that posts, so query is the
	 * only generic call that reaches the server.
	 */
	@Override
	public ResultEntityV2 request(Entity entity) {
		return listStorageRecords((OrderStorageRecord) entity);
	}

}
