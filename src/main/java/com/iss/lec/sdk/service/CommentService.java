/*
 * Wraps the order-comment endpoints behind the BaseBiz CRUD hooks, casting each Entity to Comment.
 * Two methods post to the server. getOrderCommentInfo fetches from GET_ORDER_COMMENT_INFO and is
 * reached by refresh. addTradeComment submits to APPRAISE and is reached by remove. Both log their
 * endpoint before posting and return postEntity's result directly.
 */
package com.iss.lec.sdk.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.biz.BaseBiz;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.Comment;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

import java.lang.reflect.Type;

/**
 *
 * 评论相关接口
 */
public class CommentService extends BaseBiz {

    public CommentService(Context context) {
        super(context);
    }

    /**
     * TypeReference captures ResultEntityV2<Comment> with its type argument intact, which a class
     * literal cannot do under erasure.
     */
    @Override
    protected Type resultType() {
        return new TypeReference<ResultEntityV2<Comment>>() {
        }.getType();
    }

    /**
     * Hook names do not predict their targets: refresh fetches comment info, and remove submits a
     * trade comment. A caller using the generic hooks must pick by body. Passing a non-Comment
     * entity throws ClassCastException.
     */
    @Override
    public ResultEntityV2 load(Entity entity) {
        return updateComment((Comment) entity);
    }

    @Override
    public ResultEntityV2 refresh(Entity entity) {
        return getOrderCommentInfo((Comment) entity);
    }

    @Override
    public ResultEntityV2 remove(Entity entity) {
        return addTradeComment((Comment) entity);
    }

    @Override
    public ResultEntityV2 save(Entity entity) {
        return removeComment((Comment) entity);
    }

    @Override
    public ResultEntityV2 update(Entity entity) {
        return queryComment((Comment) entity);
    }

    /**
     * 评论
     */
    public ResultEntityV2<Comment> getOrderCommentInfo(Comment comment) {
        // The URL is passed as a second Logger.debug argument rather than concatenated, so how it
        // is printed depends on Logger.
        Logger.debug("Order URL_ORDER_COMMENT >>：",
                ApiConfig.ServerUrls.GET_ORDER_COMMENT_INFO);
        String url = ApiConfig.ServerUrls.GET_ORDER_COMMENT_INFO;
        return postEntity(context, comment, url);
    }

    /**
     * 交易评论
     */
    public ResultEntityV2<Comment> addTradeComment(Comment comment) {
        Logger.debug("Order URL_ORDER_TRADE_COMMENT >>：",
                ApiConfig.ServerUrls.APPRAISE);
        // The same Comment object serves as the payload for APPRAISE and for
        // GET_ORDER_COMMENT_INFO; the only difference between the two methods is the endpoint.
        String url = ApiConfig.ServerUrls.APPRAISE;
        return postEntity(context, comment, url);
    }

    public ResultEntityV2<Comment> queryComment(Comment comment) {
        return null;
    }

    public ResultEntityV2<Comment> removeComment(Comment comment) {
        return null;
    }

    public ResultEntityV2<Comment> updateComment(Comment comment) {
        return null;
    }

}
