/*
 * Checks a plate number. businessType is "NORMAL" on every new instance unless reassigned, and
 * carNumExist stays null until it is assigned.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class CheckCarExistVo extends DriverBaseNetEntity {

    private static final String DEFAULT_BUSINESS_TYPE = "NORMAL";


    public CheckCarExistVo() {
    }

    public CheckCarExistVo(final String platNumber) {
        this.platNumber = platNumber;
    }

    public String businessType = DEFAULT_BUSINESS_TYPE;

    /**
     * 车牌号码
     */
    public String platNumber;

    public Boolean carNumExist;
}
