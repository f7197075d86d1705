/*
 * Holds one interest item for a VIP level, with its numeric value, availability and audit fields;
 * its times are Long values, not Date objects.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class VipInterestsVO extends DriverBaseNetEntity {

    /**
     * 数值
     */
    public Double interValues;
    /**
     * 创建时间
     */
    public Long createDate;
    /**
     * 创建人
     */
    public String createUser;
    /**
     * 权益项
     */
    public String item;
    /**
     * 最后更新时间
     */
    public Long lastUpdateDate;
    /**
     * 最后更新用户
     */
    public String lastUpdateUser;
    /**
     * 会员等级
     */
    public String vipLevel;
    /**
     * 可用
     */
    public Integer status;

    public String valueCondition;
    /**
     * An Integer here, while VipInterestsRuleVO keeps enableStatus as a String, so the two cannot
     * be compared directly.
     */
    public Integer enableStatus;


}
