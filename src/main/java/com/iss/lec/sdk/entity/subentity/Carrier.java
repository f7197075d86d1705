/*
 * A carrier row with its belong name, credit summary and a Boolean checkbox state; isChecked is
 * null until assigned.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.ua.common.entity.Entity;

public class Carrier extends Entity {


    /**
     * 承运商名称
     */
    public String carrierBelong;

    /**
     * 综合评价
     */
    public String credit;

    /**
     * checkbox选择框
     */
    public Boolean isChecked;
}
