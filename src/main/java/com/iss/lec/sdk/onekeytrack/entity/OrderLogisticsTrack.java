/*
 * Carries one logistics track entry: an action's name and code, its time and its operator.
 * OrderOrWayBillInfo.showLogisticsTrack builds such entries from order statuses, filling in the
 * name, time and operator but not the code.
 */
package com.iss.lec.sdk.onekeytrack.entity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 物流轨迹实体类
 */

public class OrderLogisticsTrack extends DriverBaseNetEntity
{

    public String operatActionName;// 运行状态描述
    public String operatActionCode;// 运行状态编码
    public String operatTime;//操作时间
    public String operatName;// 操作人

    /**
     * 物流轨迹的运行状态编码
     */
    public static final class ActionCode
    {
        public static final String ACTION_01 = "01";
        public static final String ACTION_02 = "02";
    }

}
