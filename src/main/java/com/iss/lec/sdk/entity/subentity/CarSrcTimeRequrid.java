package com.iss.lec.sdk.entity.subentity;

import com.iss.ua.common.entity.Entity;

import java.util.ArrayList;

/**
 * 车源信息的时间要求
 */
public class CarSrcTimeRequrid extends Entity {


    /**
     * 出发时间
     */
    public String departureTime;

    /**
     * 截止时间
     */
    public String deadlineTime;

    /**
     * 无车的时候  传给他开始时间和用车时长   进而计算结束时间
     */
    public String startTime;

    public String endTime;


    /**
     * WEEK_1 星期一
     * WEEK_2
     * WEEK_3
     * WEEK_4
     * WEEK_5
     * WEEK_6
     * WEEK_7    星期天
     */
    public ArrayList<EnumObject> availableWeekdays;


    /**
     * Usage length, combined with startTime to work out endTime as described on startTime.
     */
    public String  duration;

}
