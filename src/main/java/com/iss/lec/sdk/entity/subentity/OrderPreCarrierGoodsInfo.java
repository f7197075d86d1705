package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * Every measure here is a String (cm, cubic metres, kilograms, pieces), so parse before doing
 * arithmetic. goodsType and goodsPackage are numeric codes held as text.
 */
public class OrderPreCarrierGoodsInfo extends DriverBaseNetEntity {
    /**
     * 货物高，单位cm
     */
    public String goodsHeight;

    /**
     * 货物长，单位cm
     */
    public String goodsLength;
    /**
     * 货物宽,单位cm
     */
    public String goodsWidth;
    /**
     * 货物类型：5其它，6
     * 块状,7管状，8膜卷,9 桶装,10 袋装,11 筐装,12 托盘,1 木箱
     */
    public String goodsType;

    /**
     * 货物体积，单位立方米
     */
    public String goodsVolume;

    /**
     * 货物重量，单位千克
     */
    public String goodsWeight;
    /**
     * 货物件数,计量单位件
     */
    public String goodsNum;

    /**
     * 货物名称
     */
    public String goodsName;

    /**
     * 货物包装（1木箱，2纸箱，3包装袋，4塑料袋，5其它）
     */
    public String goodsPackage;

    public String createDate;


}
