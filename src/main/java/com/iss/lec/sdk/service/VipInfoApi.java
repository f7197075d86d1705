/*
 * Fetches membership level details for one Context through BaseBiz. Each generic entry point casts
 * its Entity to VipInfoVO. request reaches fetchVipInfo, the only typed method that posts, to
 * VIP_LEVEL_INFO. add, delete, update and query reach methods that return null.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.VipInfoVO;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 会员等级详情接口
 */
public class VipInfoApi  extends BaseBiz {
	public VipInfoApi(Context context) {
		super(context);
	}

	/**
	 * listVipInfo
	 */
	 public ResultEntityV2<VipInfoVO> listVipInfo(VipInfoVO entity){
		 return null;
	 }

	/**
	 * saveVipInfo
	 */
	 public ResultEntityV2<VipInfoVO> saveVipInfo(VipInfoVO entity){
		 return null;
	 }

	/**
	 * deleteVipInfo
	 */
	 public ResultEntityV2<VipInfoVO> deleteVipInfo(VipInfoVO entity){
		 return null;
	 }

	/**
	 * fetchVipInfo
	 */
	 public ResultEntityV2<VipInfoVO> fetchVipInfo(VipInfoVO entity){
		 // Posts the entity unchanged to VIP_LEVEL_INFO.
		 return postEntity(context, entity, ServerUrls.VIP_LEVEL_INFO);
	 }

	/**
	 * updateVipInfo
	 */
	 public ResultEntityV2<VipInfoVO> updateVipInfo(VipInfoVO entity){
		 return null;
	 }

	/**
 	 * 数据类型
	 */
	@Override
	protected Type resultType() {
		// Captures ResultEntityV2<VipInfoVO> as a runtime Type via an anonymous TypeReference
		// subclass.
		return new TypeReference<ResultEntityV2<VipInfoVO>>(){}.getType();
	}

	@Override
	public ResultEntityV2 add(Entity entity) {
		return saveVipInfo((VipInfoVO) entity);
	}

	@Override
	public ResultEntityV2 delete(Entity entity) {
		return deleteVipInfo((VipInfoVO) entity);
	}

	@Override
	public ResultEntityV2 update(Entity entity) {
		return updateVipInfo((VipInfoVO) entity);
	}

	/**
	 * query goes to listVipInfo, so a generic query returns null; the level info comes back only
	 * through request.
	 */
	@Override
	public ResultEntityV2 query(Entity entity) {
		return listVipInfo((VipInfoVO) entity);
	}

	@Override
	public ResultEntityV2 request(Entity entity) {
		return fetchVipInfo((VipInfoVO) entity);
	}

}
