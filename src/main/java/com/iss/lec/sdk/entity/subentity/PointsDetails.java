/*
 * Holds one entry of a points or experience history, with rule code and description, amounts and
 * validity status. Unlike Points, the points amount here is a Double. It declares no methods.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class PointsDetails extends DriverBaseNetEntity {

    /**
     * The same "01" and "02" strings as Points.PointsTypeCode.
     */
    public static final class PointsDetailsTypeCode {
        /**
         * 积分
         * */
        public static final String POINTS_DETAILS_TYPE_01 = "01";
        /**
         * 经验
         * */
        public static final String POINTS_DETAILS_TYPE_02 = "02";
    }

    /**
     * 团队运营类型
     * */
    public String belong;
    /**
     * 操作人
     * */
    public String createUser;
    /**
     * 创建时间
     * */
    public String createDate;
    /**
     * 积分规则描述
     * */
    public String ruleDesc;
    /**
     * 积分
     * */
    public Double points;
    /**
     * 子系统
     * */
    public String integSysType;
    /**
     * 积分规则ID
     * */
    public String ruleCode;
    /**
     * 有效状态：0-有效，1-过期
     * */
    public String enabeStatus;
    /**
     * 积分还是经验
     */
    public String pointsObj;
    /**
     * 显示的描述信息
     */
    public String remark;
    /**
     * 规则类型
     */
    public String ruleType;
    /**
     * 加的经验值
     */
    public Double totalValue;

    public String username;

    public String userId;

    public String lastUpdateDate;

    public String lastUpdateUser;
}
