/*
 * Pairs a VipLevelVO with the current growth value, a Double that stays null when not set.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class VipLevelDataVO extends DriverBaseNetEntity {
    /**
     * vip 等级
     */
    public VipLevelVO vipLevel;

    /**
     * 当前成长值
     */
    public Double growthValue;
}
