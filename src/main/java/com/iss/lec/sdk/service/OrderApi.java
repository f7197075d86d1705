/*
 * Wraps order calls for one Android Context on top of BaseBiz. Each generic entry point (add,
 * delete, update, query, request) casts its Entity to Order and forwards it to one typed method.
 * Only fetchOrder posts to the server, to OPERATOR_TDS_INFO; the other typed methods return null
 * without a request.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 订单接口
 */
public class OrderApi  extends BaseBiz {

	public OrderApi(Context context) {
		super(context);
	}

	/**
	 * listOrders
	 */
	 public ResultEntityV2<Order> listOrders(Order entity){
		 return null;
	 }

	/**
	 * saveOrder
	 */
	 public ResultEntityV2<Order> saveOrder(Order entity){
		 return null;
	 }

	/**
	 * fetchOrder
	 */
	 public ResultEntityV2<Order> fetchOrder(Order entity){

		 // The entity goes to postEntity as given, with no fields cleared or added.
		 return postEntity(context, entity, ServerUrls.OPERATOR_TDS_INFO);
	 }

	/**
	 * updateOrder
	 */
	 public ResultEntityV2<Order> updateOrder(Order entity){
		 return null;
	 }

	/**
	 * deleteOrder
	 */
	 public ResultEntityV2<Order> deleteOrder(Order entity){
		 return null;
	 }

	/**
 	 * 数据类型
	 */
	@Override
	protected Type resultType() {
		// The anonymous TypeReference subclass keeps the full generic type ResultEntityV2<Order>
		// at runtime, which a plain class literal cannot carry because of erasure.
		return new TypeReference<ResultEntityV2<Order>>(){}.getType();
	}

	/**
	 * add forwards to fetchOrder, so it is the only generic call here that reaches the server. A
	 * non-Order entity throws ClassCastException at the cast; a null entity passes the cast
	 * unchanged.
	 */
	@Override
	public ResultEntityV2 add(Entity entity) {
		return fetchOrder((Order) entity);
	}

	@Override
	public ResultEntityV2 delete(Entity entity) {
		return deleteOrder((Order) entity);
	}

	@Override
	public ResultEntityV2 update(Entity entity) {
		return updateOrder((Order) entity);
	}

	@Override
	public ResultEntityV2 query(Entity entity) {
		return listOrders((Order) entity);
	}

	@Override
	public ResultEntityV2 request(Entity entity) {
		return saveOrder((Order) entity);
	}

}
