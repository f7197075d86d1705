/*
 * Submits and looks up vehicles for one Context through BaseBiz, and overrides defaultParams to
 * return a plain-text content type together with the cached login token. saveVehicle posts to
 * SUBMIT_CAR and fetchVehicle posts to GET_CAR_INFO. fetchVehicleByPage calls getEntity on
 * VEHICLE_PAGE_LIST with the page number appended. Generic update, request and query reach these
 * three methods in that order; add and delete return null.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.Vehicle;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 车辆接口
 */
public class VehicleApi  extends BaseBiz {
	public VehicleApi(Context context) {
		super(context);
	}

	/**
	 * deleteVehicle
	 */
	 public ResultEntityV2<Vehicle> deleteVehicle(Vehicle entity){
		 return null;
	 }
	 
	 public ResultEntityV2<Vehicle> saveVehicle(Vehicle entity){
			// loginToken is set to null on the caller's entity before posting. The token is still
			// available under the token key of defaultParams.
			entity.loginToken=null;
			return postEntity(context, entity, ServerUrls.SUBMIT_CAR);
	 }
	 
	 @Override
	protected HashMap<String, String> defaultParams() {
		// A new map is built on every call, so the token is read from AccountCache at that moment
		// rather than held from an earlier login.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("content-type", "text/plain;charset=UTF-8");
		map.put("token", AccountCache.getLoginToken(context));
		return map;
	}

	/**
	 * queryVehicle
	 */
	 public ResultEntityV2<Vehicle> queryVehicle(Vehicle entity){
		 return null;
	 }

	/**
	 * fetchVehicle
	 */
	 public ResultEntityV2<Vehicle> fetchVehicle(Vehicle entity){
		 return postEntity(context, entity, ServerUrls.GET_CAR_INFO);
	 }

	/**
 	 * 数据类型
	 */
	@Override
	protected Type resultType() {
		return new TypeReference<ResultEntityV2<Vehicle>>(){}.getType();
	}

	public ResultEntityV2<Vehicle> fetchVehicleByPage(Vehicle vehicle) {
		// Only the page number is used: it is concatenated directly onto VEHICLE_PAGE_LIST
		// (pageNum 2 appends "2"), and no other field of the vehicle is sent. A null vehicle
		// throws NullPointerException.
		return getEntity(context, ServerUrls.VEHICLE_PAGE_LIST+vehicle.pageNum);
	}

	/**
	 * add goes to queryVehicle and returns null without a request.
	 */
	@Override
	public ResultEntityV2 add(Entity entity) {
		return queryVehicle((Vehicle) entity);
	}

	@Override
	public ResultEntityV2 delete(Entity entity) {
		return deleteVehicle((Vehicle) entity);
	}

	@Override
	public ResultEntityV2 update(Entity entity) {
		return saveVehicle((Vehicle) entity);
	}

	@Override
	public ResultEntityV2 query(Entity entity) {
		return fetchVehicleByPage((Vehicle) entity);
	}

	@Override
	public ResultEntityV2 request(Entity entity) {
		return fetchVehicle((Vehicle) entity);
	}
}
