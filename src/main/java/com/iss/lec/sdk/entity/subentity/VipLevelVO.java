/*
 * Describes one VIP level with the growth-value bounds integralLo and integralUp, an ImageVo
 * picture, and names for the level and for its parent level.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * vip 会员等级
 *
 */
public class VipLevelVO extends DriverBaseNetEntity {

    /**
     * 等级
     */
    public String vipLevel;

    /**
     * 成长值下限
     */
    public Double integralLo;

    /**
     * 成长值上限
     */
    public Double integralUp;

    /**
     * 等级图片
     */
    public ImageVo vipimg;

    public String vipname;

    /**
     * A String reference to the parent level, not a nested VipLevelVO object.
     */
    public String parentLevel;

    /**
     * 等级名称
     */
    public String parentvipname;
}
