/*
 * Carrier summary with account, contact person, mobile, partCount, userType and a list of
 * UpDownGoodsInfoVo goods entries.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.List;

public class CarrierInfoDsVo extends DriverBaseNetEntity {

    public String carrierName;

    public String accountId;

    public String moblie;

    public String partCount;

    public String contactPerson;


    public Integer userType;

    public List<UpDownGoodsInfoVo> goodsList;


}
