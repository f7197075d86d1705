/*
 * Plain data for one order row of a report, with no methods; orderTimeLong holds the order time as
 * a number beside the orderTime string, and isChecked is a boxed Boolean that is null until set.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class SasOrderReport extends DriverBaseNetEntity {
    /** 单号 */
    public String orderNumber;
    /** 总单号 */
    public String orderNo;
    /** 金额处理后的订单金额/发票金额 */
    public Double invoiceMoney;
    /** 平台折扣/平台抵扣 */
    public Double platformDiscounFee;
    /** 平台积分抵扣金额  */
    public Double platformBucklePointFee;
    /** 折扣后金额/最终订单金额 */
    public Double actualPlatformDiscountFee;
    /** 下单时间 */
    public String orderTime;
    /** 下单时间长整型 */
    public Long orderTimeLong;
    /**是否选中 */
    public Boolean isChecked;
}
