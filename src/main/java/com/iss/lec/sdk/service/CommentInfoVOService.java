/*
 * Routes the BaseBiz CRUD hooks to CommentInfoVO methods after casting the incoming Entity. Only
 * update reaches the server: it calls queryCommentInfoVO, which posts the object to the
 * VIP_COMMENT_INFO endpoint. resultType supplies ResultEntityV2<CommentInfoVO> as a runtime
 * generic type via TypeReference.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.CommentInfoVO;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.lang.reflect.Type;

public class CommentInfoVOService extends BaseBiz {

    public CommentInfoVOService(Context context) {
        super(context);
    }

    @Override
    protected Type resultType() {
        return new TypeReference<ResultEntityV2<CommentInfoVO>>() {
        }.getType();
    }

    /**
     * Each hook calls the method in its body regardless of name: load goes to list, refresh to
     * save, remove to update, save to delete and update to query. A non-CommentInfoVO entity fails
     * the cast with ClassCastException.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return listCommentInfoVO((CommentInfoVO) entity);
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return saveCommentInfoVO((CommentInfoVO) entity);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return updateCommentInfoVO((CommentInfoVO) entity);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return deleteCommentInfoVO((CommentInfoVO) entity);
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return queryCommentInfoVO((CommentInfoVO) entity);
    }

    /**
     * Uses the context field inherited from BaseBiz and returns whatever postEntity produces for
     * VIP_COMMENT_INFO.
     */
    public ResultEntityV2<CommentInfoVO> queryCommentInfoVO(CommentInfoVO commentInfoVO) {
        String url = ApiConfig.ServerUrls.VIP_COMMENT_INFO;
        return postEntity(context, commentInfoVO, url);
    }

    public ResultEntityV2<CommentInfoVO> saveCommentInfoVO(CommentInfoVO vo) {
        return null;
    }

    public ResultEntityV2<CommentInfoVO> listCommentInfoVO(CommentInfoVO vo) {
        return null;
    }

    public ResultEntityV2<CommentInfoVO> updateCommentInfoVO(CommentInfoVO vo) {
        return null;
    }

    public ResultEntityV2<CommentInfoVO> deleteCommentInfoVO(CommentInfoVO vo) {
        return null;
    }


}
