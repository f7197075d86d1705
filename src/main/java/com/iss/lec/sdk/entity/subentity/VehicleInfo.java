package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.List;

/**
 * 行程
 *
 */

public class VehicleInfo extends DriverBaseNetEntity {

    /**
     * 车型
     */
    public String vehicleModel;

    /**
     * 车牌号
     */
    public String vehicleNo;

    /**
     * 总时长
     */
    public String duration;

    /**
     * 总距离
     */
    public double distance;

    /**
     * 货物
     */
    public List<GoodsInfoVo> goodsList;
}
