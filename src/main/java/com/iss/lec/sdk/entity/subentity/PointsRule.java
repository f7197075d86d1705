/*
 * Holds one points rule definition, with its code, description, role, enabled state, publish type
 * and exchange values, all as strings. It declares no methods, and its fields match the rule
 * fields in Points without the running totals.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class PointsRule  extends DriverBaseNetEntity {
    /**
     * 积分规则描述
     * */
    public String remark;

    /**
     * 子系统
     * */
    public String integSysType;
    /**
     * 积分规则ID
     * */
    public String ruleCode;
    /**
     * 状态：0-有效，1-无效
     * */
    public String enabled;
    /**
     * 操作人
     * */
    public String createUser;
    /**
     * 积分
     * */
    public String points;

    /**
     * 角色：01-司机，02-托运方
     * */
    public String ruleRole;
    /**
     * 发布类型：01：积分，02:经验
     * */
    public String typeAddPoints;
    /**运输方IEC积分兑换*/
    public String pointIec;
    /**运输方LEC积分兑换*/
    public String pointLec;
}
