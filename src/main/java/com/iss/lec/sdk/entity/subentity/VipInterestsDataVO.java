/*
 * Wraps a list of VipInterestsVO entries as one network entity; the list stays null until set.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.List;

public class VipInterestsDataVO extends DriverBaseNetEntity {

    /**
     * 权益列表
     */
    public List<VipInterestsVO> vipInterestList;


}
