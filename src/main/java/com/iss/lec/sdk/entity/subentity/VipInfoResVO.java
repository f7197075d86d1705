/*
 * Groups a VIP level record and a credit level record in one network entity; it has no logic.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class VipInfoResVO extends DriverBaseNetEntity {

    /**
     * vip 信息
     */
    public VipLevelDataVO vipLevelData;
    /**
     * 信用等级信息
     */
    public CreditLevelVO creditLevel;
}
