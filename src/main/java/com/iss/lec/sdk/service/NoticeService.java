/*
 * Queries announcements by posting a Notice to GET_SOME_NOTICE through BaseBiz.postEntity, reached
 * directly through queryNotice or through the generic listEntity override. The other Entity
 * overrides cast their argument to Notice and forward to a typed method of this class.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.Notice;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

/**
 * 公告信息Service
 */
public class NoticeService extends BaseBiz {

	
	public NoticeService(Context context) {
		super(context);
	}

	/**
	 * 公告查询
	 */
	public ResultEntityV2<Notice> queryNotice(Notice notice) {


		// The Notice is sent as given, with no permission keys added, unlike the message services.
		return postEntity(context, notice, ApiConfig.ServerUrls.GET_SOME_NOTICE);

	}

	/**
	 * The cast is unchecked, so a non-Notice Entity throws ClassCastException.
	 */
	@Override
	public ResultEntityV2 queryEntity(Entity params) {
		return listNotice((Notice) params);
	}

	public ResultEntityV2<Notice> saveNotice(Notice notice) {

		return null;
	}

	@Override
	public ResultEntityV2 saveEntity(Entity notice) {

		return readNotice((Notice) notice);
	}

	@Override
	protected Type resultType() {
		// The anonymous subclass keeps the generic argument, so the Type returned is
		// ResultEntityV2<Notice>, not the erased raw type.
		return new TypeReference<ResultEntityV2<Notice>>() {
		}.getType();
	}

	public ResultEntityV2<Notice> deleteNotice(Notice notice) {

		return null;
	}

	@Override
	public ResultEntityV2 deleteEntity(Entity notice) {

		return updateNotice((Notice) notice);
	}

	public ResultEntityV2<Notice> updateNotice(Notice notice) {

		return null;
	}

	@Override
	public ResultEntityV2 updateEntity(Entity notice) {

		return deleteNotice((Notice) notice);
	}

	public ResultEntityV2<Notice> readNotice(Notice notice) {

		return null;
	}

	@Override
	public ResultEntityV2 listEntity(Entity notice) {

		return queryNotice((Notice) notice);
	}

	public ResultEntityV2<Notice> listNotice(Notice notice) {

		return null;
	}

}
