/*
 * Carries one pushed order assignment as public fields with no methods; transportmodeindex is a
 * boxed Integer, so it is null when unset rather than zero.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class PushOrderAssignment extends DriverBaseNetEntity {

    /**order */
    public String serialNo;

    /** 所属公司 */
    public String belongId;
    /** 始发地 */
    public String startAddr;
    /** 目的地*/
    public String endAddr;
    /** 商品类型*/
    public String goodsType;
    /** 商品重量重*/
    public String goodsWeight;
    /** 下单时间 */
    public String lastTime;

    public Integer  transportmodeindex;

}
