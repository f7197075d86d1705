package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.List;

/**
 * 会员信息
 *
 */

public class VipInfoVO extends DriverBaseNetEntity {

    /**
     * 抢单数量
     */
    public Integer orderCount;

    /**
     * 好评单数
     */
    public Integer favourCommentOrderCount;

    /**
     * vip 信息
     */
    public VipLevelDataVO vipLevelData;
    /**
     * 信用等级信息
     */
    public CreditLevelVO creditLevel;

    /**
     * 会员等级列表
     */
    public List<VipLevelVO> vipLevelList;
}
