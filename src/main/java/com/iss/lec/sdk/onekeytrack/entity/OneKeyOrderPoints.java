/*
 * Holds one point of a track as plain data: where it was located (coordinates, coordinate type,
 * height, floor, radius), how it moved (speed, direction) and when it was added and located.
 */
package com.iss.lec.sdk.onekeytrack.entity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 轨迹中的一个点
 */
public class OneKeyOrderPoints extends DriverBaseNetEntity
{
    public String create_time;// 定位-添加时间
    public Long loc_time;// 定位-定位时间
    public String coord_type;// "bd09ll":百度经纬度坐标；  "bd09mc":百度墨卡托坐标
    public Double latitude;
    public Double longitude;
    public Double speed;
    public Integer direction;
    public Double height;
    public String floor;
    public Double radius;
}
