/*
 * A comment entry with the commenter, time, partner, overall grade, text and order number. It also
 * carries its category code and the scored items. The nested classes hold the String codes used
 * for the category, the overall grade and the commented flag.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.ArrayList;

public class Comment extends DriverBaseNetEntity {


    /**
     * 用户名称   也是评论人名称
     */
    public String commenter;

    /**
     * 评论时间
     */
    public String commentTime;

    /**
     * 生意伙伴
     */
    public String belong;

    /**
     * 总体评价
     * <p/>
     * 1 好 2 中 3 差
     */
    public String overall;

    /**
     * 评论内容
     */
    public String comments;


    /**
     * 订单号
     */
    public String orderNo;


    /**
     * 分类
     * 01 总体评价
     * 02 准时程度
     * 03 服务质量
     * 04 货物状态
     * 05 开票速度
     */
    public String commentType;


    /**
     * 评分条目
     */
    public ArrayList<CommentInfo> commentInfos;


    /**
     * 01 总体评价
     * 02 准时程度
     * 03 服务质量
     * 04 货物状态
     * 05 开票速度
     */
    public static class CommentType {

        /**
         * Category codes are two-digit, zero-padded strings, so "1" does not equal TYPE_01.
         */
        public final static String TYPE_01 = "01";

        public final static String TYPE_02 = "02";

        public final static String TYPE_03 = "03";

        public final static String TYPE_04 = "04";

        public final static String TYPE_05 = "05";


    }


    /**
     * 1 好 2 中 3 差
     */

    public static class OverallGrade {

        /**
         * Overall grades are single-digit strings, unlike the two-digit CommentType codes. They
         * are compared with equals against overall.
         */
        public final static String LEVEL_1 = "1";

        public final static String LEVEL_2 = "2";


        public final static String LEVEL_3 = "3";


    }


    /**
     * Same "1"/"0" values as the Account flags, but kept as a separate set.
     */
    public static class CommentFlag {
        /**
         * 已评价
         */
        public static final String ENABLED = "1";

        /**
         * 未评价
         */
        public static final String DISABLED = "0";
    }


    /**
     * 已完成的状态
     */
    public String statusType;


}
