/*
 * Serializable holder for one goods line's id, name and amount, all kept as strings, filled by the
 * three-argument constructor or field by field.
 */
package com.iss.lec.sdk.entity.subentity;

import java.io.Serializable;

/**
 * 上下货信息
 *
 */
public class UpDownGoodsInfoVo implements Serializable {

    public String goodsId;
    public String goodsName;
    /**
     * 货物数量
     */
    public String goodsAmount;


    public UpDownGoodsInfoVo() {

    }

    public UpDownGoodsInfoVo(String goodsId, String goodsName, String goodsAmount) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsAmount = goodsAmount;
    }

}
