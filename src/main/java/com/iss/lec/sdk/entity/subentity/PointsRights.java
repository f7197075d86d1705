/*
 * Holds one right tied to a star level, with its description, expiry time and a mark from 0 to 5;
 * it declares no methods.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class PointsRights extends DriverBaseNetEntity {

    public Integer id;
    /**
     * 权利描述
     */
    public String describes;
    /**
     * 过期时间
     */
    public String datetime;
    /**
     * 星级:0,1,2,3,4,5为六个等级
     */
    public Integer mark;
}
