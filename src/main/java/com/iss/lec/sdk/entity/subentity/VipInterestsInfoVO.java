/*
 * Bundles three lists: interest data groups, each holding its own VipInterestsVO list, the
 * matching rules, and parent level records as VipLevelVO.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.List;

public class VipInterestsInfoVO extends DriverBaseNetEntity {

    /**
     * 权益信息
     */
    public List<VipInterestsDataVO> vipInterestsDataList;

    /**
     * 权益对应还规则
     */
    public List<VipInterestsRuleVO> vipInterestsRuleList;

    /**
     * 根等级列表
     */
    public List<VipLevelVO> parentLevelList;
}
