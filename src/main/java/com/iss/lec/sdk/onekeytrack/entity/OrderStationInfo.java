/*
 * Holds a railway station's name, its bureau name and its latitude and longitude, as carried by a
 * waybill track entry.
 */
package com.iss.lec.sdk.onekeytrack.entity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 车站信息
 */
public class OrderStationInfo extends DriverBaseNetEntity
{
    public String stationName;
    public String bureauName;
    public Double lat;
    public Double lng;

}
