/*
 * Describes one road carrier vehicle as public fields, and builds a reduced copy of itself for
 * submission through catchCommitRoadCarriers.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class RoadCarriers extends DriverBaseNetEntity {
    /** 物流方式和承运工具记录id */
    public String vehicleAndCarrierType;
    /** 车（厢）牌号 */
    public String platNumbers;
    /** 承运工具名称 */
    public String vehicleName;
    /** 车辆品牌 */
    public String license;
    /** 车辆ID */
    public String vehicleId;

    public String certification;
    public String carLength;
    public String powerType;
    public Double heightLimit;
    public Boolean isAddCar;
    public Boolean isHaiGuan;
    public Double ratedVolume;
    public Double ratedLoad;
    public Boolean isGreenVehicle;
    public Double length;
    public Double width;
    public Double height;
    public Boolean isCanCold;

    /** 动力等级 */
    public String powerRate;

    /** 百公里耗油 */
    public String avgFuel;


    /**
     * Returns a new object holding only id, vehicleId, vehicleAndCarrierType, vehicleName, the
     * rated volume and load, the three dimensions and heightLimit; every other field, such as
     * platNumbers or isCanCold, stays null in the copy. The copied values are immutable Strings
     * and Doubles, so later changes to either object do not affect the other.
     */
    public RoadCarriers catchCommitRoadCarriers(){

        RoadCarriers roadCarriers = new RoadCarriers();

        roadCarriers.id = this.id;

        roadCarriers.vehicleId = this.vehicleId;
        roadCarriers.vehicleAndCarrierType = this.vehicleAndCarrierType;
        roadCarriers.vehicleName = vehicleName;
        roadCarriers.ratedVolume =ratedVolume;
        roadCarriers.ratedLoad = ratedLoad;
        roadCarriers.length = length;
        roadCarriers.width = width;
        roadCarriers.height = height;
        roadCarriers.heightLimit  = heightLimit;
        return roadCarriers;
    }




}
