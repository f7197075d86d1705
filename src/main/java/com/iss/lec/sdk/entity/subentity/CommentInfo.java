/*
 * One scored comment item. calStepScore reads the full-score grade text, stores it as maxScore,
 * and returns the score per star for a five-star display.
 */
package com.iss.lec.sdk.entity.subentity;

import android.text.TextUtils;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 评论分类
 */
public class CommentInfo extends DriverBaseNetEntity {

    /**
     * 条目名称
     */
    public String name;


    /**
     * 满分等级
     */
    public String grade;


    /**
     * 订单号
     */
    public String orderNo;


    /**
     * 分值
     */
    public Integer score;


    /**
     * 至少一个等级
     */
    public static final int DEFAULT_START_COUNT = 5;


    public static final int DEFAULT_MAX_STEP = 5;

    public int maxScore;

    public int calStepScore() {

        // maxScore is reset to 5 on every call, so a failed parse keeps 5 rather than a stale
        // value.
        maxScore = DEFAULT_MAX_STEP;

        try {

            if (!TextUtils.isEmpty(grade)) {

                maxScore = Integer.parseInt(grade);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        /**
         * 以五颗星的规则计算每个得分的步进
         */
        return maxScore / DEFAULT_START_COUNT;
    }


}
