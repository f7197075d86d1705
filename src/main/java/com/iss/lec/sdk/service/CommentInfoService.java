/*
 * Maps the BaseBiz CRUD hooks onto comment-info methods, casting each Entity to CommentInfo first.
 * listCommentType is the method here that calls the server: it logs the GET_APPRAISAL_TYPES
 * endpoint and posts the CommentInfo there. update is the hook routed to listCommentType.
 * resultType returns ResultEntityV2<CommentInfo> through a TypeReference, so the generic argument
 * survives erasure.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.CommentInfo;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

import java.lang.reflect.Type;

/**
 * comment
 */
public class CommentInfoService extends BaseBiz {

    public CommentInfoService(Context context) {
        super(context);
    }

    @Override
    protected Type resultType() {
        return new TypeReference<ResultEntityV2<CommentInfo>>() {
        }.getType();
    }

    /**
     * Routing follows the bodies, not the names: load goes to queryCommentInfo, refresh to
     * saveCommentInfo, remove to updateCommentInfo, save to removeCommentInfo and update to
     * listCommentType. An entity of another type throws ClassCastException at the cast.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return queryCommentInfo((CommentInfo) entity);
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return saveCommentInfo((CommentInfo) entity);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return updateCommentInfo((CommentInfo) entity);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return removeCommentInfo((CommentInfo) entity);
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return listCommentType((CommentInfo) entity);
    }

    public ResultEntityV2<CommentInfo> queryCommentInfo(CommentInfo commentInfo) {
        return null;
    }

    public ResultEntityV2<CommentInfo> saveCommentInfo(CommentInfo commentInfo) {
        return null;
    }

    /**
     * 评论类型
     */
    public ResultEntityV2<CommentInfo> listCommentType(CommentInfo commentInfo) {
        // The endpoint is concatenated into the message, so the exact URL used by the next post
        // appears in debug output.
        Logger.debug("Order URL_ORDER_COMMENT_TYPELIST >>：" + ApiConfig.ServerUrls.GET_APPRAISAL_TYPES);
        String url = ApiConfig.ServerUrls.GET_APPRAISAL_TYPES;
        // Hands the inherited context, the CommentInfo and the endpoint to postEntity and returns
        // its result unchanged.
        return postEntity(context, commentInfo, url);
    }

    public ResultEntityV2<CommentInfo> removeCommentInfo(CommentInfo commentInfo) {
        return null;
    }

    public ResultEntityV2<CommentInfo> updateCommentInfo(CommentInfo commentInfo) {
        return null;
    }

}
