/*
 * Plain data for delivery time requirements; it extends Entity directly, and needPickUpTime is a
 * primitive that defaults to false.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.ua.common.entity.Entity;

public class TimeRequrid extends Entity {

    /** 有效期 */
    public String validityDate;
    /** 运输时效 */
    public String transDays;

    /** 取货时间 */
    public String pickUpTime;
    /** 提货时间方式 */
    public String pickUpTimeType;

    public boolean needPickUpTime;

    public String lastArrivalTime ;     //最晚到达时间

    /** 预计送达时间 */
    public String planeDeliveryTime;


}
