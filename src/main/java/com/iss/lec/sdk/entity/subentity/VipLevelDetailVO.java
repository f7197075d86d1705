/*
 * Records one growth-points entry for a user: the points from a rule, the actual points, the owner
 * type DR or TM, the data source, and audit fields whose times are Long values.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class VipLevelDetailVO extends DriverBaseNetEntity {

    /**
     * 实际积分
     */
    public Double actgrowths;
    /**
     * 归属 {DR 司机,TM 车队}
     */
    public String belong;
    /**
     * 时间
     */
    public Long createDate;
    /**
     * 创建人
     */
    public String createUser;
    /**
     * 数据来源
     */
    public String dataSource;
    /**
     * 积分
     */
    public Double growths;
    /**
     * 最后更新时间
     */
    public Long lastUpdateDate;
    /**
     * 最后更新人
     */
    public String lastUpdateUser;
    /**
     * 积分对象
     */
    public String pointsObj;
    /**
     * 备注
     */
    public String remark;
    /**
     * 规则编码
     */
    public String ruleCode;
    /**
     * 规则描述
     */
    public String ruleDesc;
    /**
     * 用户id
     */
    public String userId;

    /**
     * Stored beside userId as a separate field; nothing here keeps the two consistent.
     */
    public String userName;

}
