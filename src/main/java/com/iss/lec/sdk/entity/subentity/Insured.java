package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.List;

/**
 * 保险报价
 *
 */
public class Insured extends DriverBaseNetEntity {
    public String schemeType;//String(1)    否    方案类型(单一方案为0，一口价方案为1)
    public Double insuredAmount;//数字(10)    否    保险费用
    public Double insuredPoundage;//数字(10)    否    手续费
    public Carrier carrierParam;

    /**
     * goodsParams and carrierParam start as null until set.
     */
    public List<GoodsInsuredParam> goodsParams;

    public Insured() {}

}
