/*
 * A price band with String bounds and a price.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 公里或公斤重量的区间范围   范围包括左右区间
 */
public class CarSrcInterval extends DriverBaseNetEntity implements Cloneable{


    /**
     * 公里或公斤重量的区间范围   范围包括左右区间
     */

    public String rangeStart;

    /**
     * When the value is RANGE_MAX_UP ("-1"), the band has no upper bound. CarSrcTransPrice
     * converts between that value and null.
     */
    public String rangeEnd;

    /**
     * 在这个范围内的对应价格
     */
    public String price;

    /**
     * 表示上不封顶  app传-1
     */
    public static final String RANGE_MAX_UP = "-1";


    public CarSrcInterval(){}

    public CarSrcInterval(String rangeStart){
        this.rangeStart = rangeStart;
    }


    @Override
    public CarSrcInterval clone() throws CloneNotSupportedException {
        // Makes a shallow copy through Object.clone. The fields are immutable Strings, so changing
        // the copy's fields leaves the original unchanged.
        return (CarSrcInterval)super.clone();
    }
}
