/*
 * Serializable holder for one goods line's package info, type, name, amount, weight and volume.
 */
package com.iss.lec.sdk.entity.subentity;

import java.io.Serializable;

public class GoodsInfoVo implements Serializable {
    public String goodsPackageInfo;//包装信息
    public String goodsType;//货物类型
    public String goodsName;//货物名称
    public Double goodsAmount;//货物数量
    public Double goodsWeight;//货物重量
    public Double goodsCubage;//货物体积

    public GoodsInfoVo() {
    }

    /**
     * Assigns all six fields in declaration order; the boxed Double arguments may be null and are
     * stored as given.
     */
    public GoodsInfoVo(String goodsPackageInfo, String goodsType, String goodsName, Double goodsAmount, Double goodsWeight, Double goodsCubage) {
        this.goodsPackageInfo = goodsPackageInfo;
        this.goodsType = goodsType;
        this.goodsName = goodsName;
        this.goodsAmount = goodsAmount;
        this.goodsWeight = goodsWeight;
        this.goodsCubage = goodsCubage;
    }
}
