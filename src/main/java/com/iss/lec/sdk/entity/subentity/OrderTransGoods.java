/*
 * Holds one goods item of a transport bill: name, packing, type, weight, declared value,
 * dimensions, volume, count and a selection flag. It implements Cloneable so that clone can copy
 * an item through super.clone.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.ua.common.util.log.Logger;

public class OrderTransGoods extends DriverBaseNetEntity implements Cloneable {

    public static final String TYPE_BULK = "06";

    //货物编码
    public String nameId;
    //货物名称
    public String name;
    //货物包装
    public String packing;
    //货物类型
    public EnumObject type;
    //货物类型编码
    public String typeCode;
    //货物重量
    public Double weight;
    //申报价值
    public Double declaredValue;
    //长
    public Double length;
    //宽
    public Double width;
    //高
    public Double height;
    //货物体积
    public Double volume;
    //数量
    public Long count;
    //订单号，用于推送标识
    public String orderNo;
    //电子平台-货物高
    public Double goodsHeight;
    //电子平台-货物长
    public Double goodsLength;
    //电子平台-货物宽
    public Double goodsWidth;
    /**
     * Boxed, so it may be null as well as true or false; callers must handle null before unboxing.
     */
    public Boolean isChecked;

    /**
     * The covariant return type saves callers a cast. On CloneNotSupportedException the error is
     * logged and null is returned instead of an exception.
     */
    @Override
    public OrderTransGoods clone() {
        OrderTransGoods clone = null;
        try {
            clone = (OrderTransGoods) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.e("OrderTransGoods CloneNotSupportedException ");
        }
        return clone;
    }

}
