/*
 * Plain data holder for a driver's points total, with no behaviour; every field is a public
 * reference that stays null when absent, including the boxed continuCount and totalVal.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class PointsTotal extends DriverBaseNetEntity {

    /** 积分总额修改时间 */
    public String opertaionTime;
    /** 司机所属 */
    public String belong;
    /** 积分接口名字 */
    public String integSysType;
    /** 用户名*/
    public String username;
    /** 积分总额状态 */
    public String integStatus;
    /** 司机姓名 */
    public String vipName;
    /** 连续出勤天数*/
    public Integer continuCount;
    /** 总积分数 */
    public Double totalVal;
    /** pkId */
    public String vipId;
    /** 备注*/
    public String remark;

}
