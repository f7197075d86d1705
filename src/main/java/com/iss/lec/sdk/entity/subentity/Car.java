/*
 * Vehicle data with model, load, length and carWeight, all as strings. It implements
 * SharedPrefsUtils.PrefsEntity.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.ua.common.util.SharedPrefsUtils;

public class Car extends DriverBaseNetEntity implements SharedPrefsUtils.PrefsEntity {

    /**
     * 车型ID
     */
    public String model;

    /**
     * 载重
     */
    public String load;


    /**
     * 长度
     */
    public String length;

    /**
     * 车重
     */
    public String carWeight;
}
