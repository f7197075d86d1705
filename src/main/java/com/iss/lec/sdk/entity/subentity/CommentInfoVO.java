/*
 * Comment list result with the carrier and shipper comment counts as strings, and an Integer
 * commentType request selector.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.List;

/**
 * 评论信息VO
 */
public class CommentInfoVO extends DriverBaseNetEntity {


    /**
     * 0 得关于自己的评论列表
     * 1 我评论得列表   （承运商对发货人）
     */
    public Integer commentType;

    /**
     * 承运商评论给发货者的评论数量
     */
    public String carrierCommentCount;


    /**
     * 发货人评论给承运的评论数据
     */
    public String shipperCommentCount;


    /**
     * 评论列表
     */
    public List<CommentVO> commentList;



    public static class CommentInfoType {

        /**
         * The values are plain ints that are boxed into the Integer commentType field.
         */
        public static final int TYPE_0 = 0;

        public static final int TYPE_1 = 1;
    }
}
