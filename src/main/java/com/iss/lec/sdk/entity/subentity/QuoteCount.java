package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 派单
 */
public class QuoteCount extends DriverBaseNetEntity {


    /** 待报价派单 */
    public Integer enquiryCount;

    /** 已报价派单*/
    public Integer quotedCount;

}
