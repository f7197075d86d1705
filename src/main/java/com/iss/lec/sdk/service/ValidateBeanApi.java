/*
 * Fetches validation rules for one Context through BaseBiz. Each generic entry point casts its
 * Entity to ValidateBeanVO and forwards it to one typed method. request reaches validateBean,
 * which posts to VALIDATE_RULES; the other four typed methods return null.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.ValidateBeanVO;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 获取验证规则接口服务
 */
public class ValidateBeanApi  extends BaseBiz {

	public ValidateBeanApi(Context context) {
		super(context);
	}

	/**
	 * listBeans
	 */
	public ResultEntityV2<ValidateBeanVO> listBeans(ValidateBeanVO entity) {
		return null;
	}

	/**
	 * validateBean
	 */
	public ResultEntityV2<ValidateBeanVO> validateBean(ValidateBeanVO entity) {
		// Posts the entity unchanged; this is the only method here that contacts the server.
		return postEntity(context, entity, ServerUrls.VALIDATE_RULES);
	}

	/**
	 * updateBean
	 */
	public ResultEntityV2<ValidateBeanVO> updateBean(ValidateBeanVO entity) {
		return null;
	}

	/**
	 * removeBean
	 */
	public ResultEntityV2<ValidateBeanVO> removeBean(ValidateBeanVO entity) {
		return null;
	}

	/**
	 * checkBean
	 */
	public ResultEntityV2<ValidateBeanVO> checkBean(ValidateBeanVO entity) {
		return null;
	}

	/**
	 * 数据类型
	 */
	@Override
	protected Type resultType() {
		// Captures ResultEntityV2<ValidateBeanVO> as a runtime Type via an anonymous TypeReference
		// subclass.
		return new TypeReference<ResultEntityV2<ValidateBeanVO>>() {
		}.getType();
	}

	/**
	 * add goes to checkBean, not validateBean, so it returns null without a request. A
	 * non-ValidateBeanVO entity throws ClassCastException at the cast.
	 */
	@Override
	public ResultEntityV2 add(Entity entity) {
		return checkBean((ValidateBeanVO) entity);
	}

	@Override
	public ResultEntityV2 delete(Entity entity) {
		return removeBean((ValidateBeanVO) entity);
	}

	@Override
	public ResultEntityV2 update(Entity entity) {
		return updateBean((ValidateBeanVO) entity);
	}

	@Override
	public ResultEntityV2 query(Entity entity) {
		return listBeans((ValidateBeanVO) entity);
	}

	@Override
	public ResultEntityV2 request(Entity entity) {
		return validateBean((ValidateBeanVO) entity);
	}

}
