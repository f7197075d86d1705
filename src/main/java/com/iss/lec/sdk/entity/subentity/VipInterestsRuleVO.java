/*
 * Describes one benefit rule by code, name, display type, status and remark. Unlike
 * VipInterestsVO, it holds its creation time as a java.util.Date rather than a Long.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.Date;

public class VipInterestsRuleVO extends DriverBaseNetEntity {
    public Date createDate;
    /**
     * 启用状态
     */
    public String enableStatus;
    /**
     * 备注
     */
    public String remark;
    /**
     * 显示类型
     */
    public String displayType;
    /**
     * 权益编码
     */
    public String benefitCode;
    /**
     * 权益名称
     */
    public String benefitName;
}
