/*
 * Extends Order with snapshot metadata (an order number, flag, operator, creation time and order
 * status, all stored as strings) and declares no methods.
 */
package com.iss.lec.sdk.entity.subentity;

public class OrderSnapshotRecord extends Order {

    /**
     * 订单流水号
     */
    public String orderNo;
    /**
     * 标识
     */
    public String flag;
    /**
     * 操作人
     */
    public String operator;
    /**
     * 创建时间
     */
    public String createTime;
    /**
     * 订单状态
     */
    public String orderStatus;
}
