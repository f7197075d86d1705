package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 保险货物信息
 *
 */
public class GoodsInsuranceParam extends DriverBaseNetEntity {
    public String goodsNameId;//	String(24)	否	货物名称id
    /**
     * declareValue is held as a Double and may be null.
     */
    public Double declareValue;//	String(10)	否	货物声明价值
    public String goodsName;//	String(64)	否	货物名称

    public GoodsInsuranceParam() {}

}
