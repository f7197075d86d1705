/*
 * A price band with start, end and price all kept as strings; the one-argument constructor sets
 * only start.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 区间
 *
 */
public class Interval extends DriverBaseNetEntity {
    public String price;
    public String end;
    public String start;

    public Interval() {
    }

    public Interval(String start) {
        this.start = start;
    }
}
