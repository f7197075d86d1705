/*
 * Fetches membership interest information for one Context through BaseBiz. Each generic entry
 * point casts its Entity to VipInterestsInfoVO and calls one typed method. request reaches
 * fetchVipInterests, the only method that posts, to VIP_INTERESTS_INFO. add, delete, update and
 * query lead to methods that return null, so they yield null without contacting the server.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.VipInterestsInfoVO;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 会员权益信息接口
 */
public class VipInterestsInfoApi  extends BaseBiz {
	public VipInterestsInfoApi(Context context) {
		super(context);
	}

	/**
	 * listVipInterests
	 */
	 public ResultEntityV2<VipInterestsInfoVO> listVipInterests(VipInterestsInfoVO entity){
		 return null;
	 }

	/**
	 * saveVipInterests
	 */
	 public ResultEntityV2<VipInterestsInfoVO> saveVipInterests(VipInterestsInfoVO entity){
		 return null;
	 }

	/**
	 * deleteVipInterests
	 */
	 public ResultEntityV2<VipInterestsInfoVO> deleteVipInterests(VipInterestsInfoVO entity){
		 return null;
	 }

	/**
	 * fetchVipInterests
	 */
	 public ResultEntityV2<VipInterestsInfoVO> fetchVipInterests(VipInterestsInfoVO entity){
		 // The entity is passed to postEntity as given, with no fields cleared or permission keys
		 // added.
		 return postEntity(context, entity,
				 ServerUrls.VIP_INTERESTS_INFO);
	 }

	/**
	 * updateVipInterests
	 */
	 public ResultEntityV2<VipInterestsInfoVO> updateVipInterests(VipInterestsInfoVO entity){
		 return null;
	 }

	/**
 	 * 数据类型
	 */
	@Override
	protected Type resultType() {
		// Captures ResultEntityV2<VipInterestsInfoVO> as a runtime Type via an anonymous
		// TypeReference subclass, since erasure would drop the type argument.
		return new TypeReference<ResultEntityV2<VipInterestsInfoVO>>(){}.getType();
	}

	@Override
	public ResultEntityV2 add(Entity entity) {
		return saveVipInterests((VipInterestsInfoVO) entity);
	}

	@Override
	public ResultEntityV2 delete(Entity entity) {
		return deleteVipInterests((VipInterestsInfoVO) entity);
	}

	@Override
	public ResultEntityV2 update(Entity entity) {
		return updateVipInterests((VipInterestsInfoVO) entity);
	}

	/**
	 * query goes to listVipInterests and returns null; only request reaches the interests
	 * endpoint.
	 */
	@Override
	public ResultEntityV2 query(Entity entity) {
		return listVipInterests((VipInterestsInfoVO) entity);
	}

	@Override
	public ResultEntityV2 request(Entity entity) {
		return fetchVipInterests((VipInterestsInfoVO) entity);
	}

}
