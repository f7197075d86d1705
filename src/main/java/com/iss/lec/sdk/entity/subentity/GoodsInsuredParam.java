package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 保险报价货物信息
 *
 */
public class GoodsInsuredParam extends DriverBaseNetEntity {
    /** 货物名称 */
    public String goodsName;
    /** 货物重量 */
    public Double goodsWeight;
    /** 货物价值 */
    public Double goodsValue;
    /** 货物体积 */
    public Double goodsCubage;
    /** 同类货物数量 */
    public Long sameGoodsAmount;
}
