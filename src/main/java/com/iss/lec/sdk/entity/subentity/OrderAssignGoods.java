/*
 * Plain data holder for one goods line of an assigned task: name, count, packaging, type, weight
 * in kilograms, volume in cubic metres and length, width and height in centimetres; it declares no
 * methods.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class OrderAssignGoods extends DriverBaseNetEntity {

    /**
     * 流水号
     */
    public String serialNo;
    /**
     * 货物名称
     */
    public String goodsName;
    /**
     * 货物件数
     */
    public Integer goodsNum;
    /**
     * 货物包装
     */
    public String goodsPackageInfo;
    /**
     * 货物类型
     */
    public String goodsType;
    /**
     * 货物重量，单位（KG）
     */
    public Double goodsWeight;
    /**
     * 货物体积，单位（立方）
     */
    public Double goodsCubage;
    /**
     * 长，（cm）
     */
    public Double goodsL;
    /**
     * 宽，（cm）
     */
    public Double goodsW;
    /**
     * 高，（cm）
     */
    public Double goodsH;
}
