/*
 * Checks content against sensitive words for one Context through BaseBiz. Each generic entry point
 * casts its Entity to SensitiveWordVo and calls one typed method. request leads to
 * filterSensitiveWords, the only method that posts, to CHECK_SENSITIVE_WORD. add, delete, update
 * and query reach methods that return null.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig.ServerUrls;
import com.iss.lec.sdk.entity.subentity.SensitiveWordVo;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 敏感词接口服务
 */
public class SensitiveWordApi  extends BaseBiz {
	public SensitiveWordApi(Context context) {
		super(context);
	}

	/**
	 * listSensitiveWords
	 */
	 public ResultEntityV2<SensitiveWordVo> listSensitiveWords(SensitiveWordVo entity){
		 return null;
	 }

	/**
	 * addSensitiveWord
	 */
	 public ResultEntityV2<SensitiveWordVo> addSensitiveWord(SensitiveWordVo entity){
		 return null;
	 }

	/**
	 * removeSensitiveWord
	 */
	 public ResultEntityV2<SensitiveWordVo> removeSensitiveWord(SensitiveWordVo entity){
		 return null;
	 }

	/**
	 * filterSensitiveWords
	 */
	 public ResultEntityV2<SensitiveWordVo> filterSensitiveWords(SensitiveWordVo entity){
		 // comParam and loginToken are set to null on the caller's own object before posting. The
		 // posted entity therefore carries null for both, and they stay null on the caller's
		 // object afterwards. A null entity throws NullPointerException here.
		 entity.comParam = null;
		 entity.loginToken = null;
		 return postEntity(context, entity, ServerUrls.CHECK_SENSITIVE_WORD);
	 }

	/**
	 * updateSensitiveWord
	 */
	 public ResultEntityV2<SensitiveWordVo> updateSensitiveWord(SensitiveWordVo entity){
		 return null;
	 }

	/**
 	 * 数据类型
	 */
	@Override
	protected Type resultType() {
		// Captures ResultEntityV2<SensitiveWordVo> as a runtime Type through an anonymous
		// TypeReference subclass.
		return new TypeReference<ResultEntityV2<SensitiveWordVo>>(){}.getType();
	}

	@Override
	public ResultEntityV2 add(Entity entity) {
		return addSensitiveWord((SensitiveWordVo) entity);
	}

	@Override
	public ResultEntityV2 delete(Entity entity) {
		return removeSensitiveWord((SensitiveWordVo) entity);
	}

	@Override
	public ResultEntityV2 update(Entity entity) {
		return updateSensitiveWord((SensitiveWordVo) entity);
	}

	@Override
	public ResultEntityV2 query(Entity entity) {
		return listSensitiveWords((SensitiveWordVo) entity);
	}

	/**
	 * request calls filterSensitiveWords, which makes it the generic path that clears comParam and
	 * loginToken on the passed entity.
	 */
	@Override
	public ResultEntityV2 request(Entity entity) {
		return filterSensitiveWords((SensitiveWordVo) entity);
	}

}
