package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 信用等级
 */
public class CreditLevel extends DriverBaseNetEntity {

    /**
     * 信用图片地址
     */
    public String creditImgUrl;

    /**
     * 图片id
     */
    public String creditImageId;


}
