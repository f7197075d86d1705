/*
 * Plain count holder with no methods; each count is a boxed Integer and is null, not zero, when
 * absent.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class Statistic extends DriverBaseNetEntity {


    /** 待报价货源个数 */
    public Integer quoteOrder;

    /** [报价状态为已报价] 并且 [货源状态为待成交] */
    public Integer quoteQuotation;

    /** 已报价货源但货主变更价格的次数 */
    public Integer updateOrder;


}
