/*
 * Holds one transfer record of an order, linking the transfer order to its parent order, waybill
 * and transport requirement, together with the people involved and the times. opeType carries the
 * OrderOpeTypeCode values, and the class declares no methods.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 转单信息表
 */
public class OrderTransportInfoEntity extends DriverBaseNetEntity {

    /**
     * 运输要求号
     */
    public String requirementNo;
    /**
     * 转单订单号
     */
    public String orderNo;
    /**
     * 父订单号
     */
    public String parentOrderNo;
    /**
     * 运单号
     */
    public String waybillNo;
    /**
     * 转单时间
     */
    public String transferTime;
    /**
     * 送货人
     */
    public String deliveryPerson;
    /**
     * 接货人
     */
    public String receivingPerson;
    /**
     * 卸货人
     */
    public String unloadPerson;
    public String containerNo;
    /**
     * 操作类型 2.获取运输单 3.下运输单
     */
    public String opeType;
    /**
     * 订单状态
     */
    public String orderStatus;
    /**
     * 备注
     */
    public String remark;
    /**
     * 更新时间
     */
    public String updateDate;
    /**
     * 创建时间
     */
    public String operateTime;
    /**
     * 订单分类
     */
    public Integer orderCategory;
    /**
     * 判断原始送货或者改约送货的标示
     */
    public String schemeType;

    /**
     * String values for opeType, "2" for fetching and "3" for dropping a transport order; these
     * are the same strings as OrderTrack.OpeTypeCode.
     */
    public static final class OrderOpeTypeCode {
        /**
         * 获取运输单
         */
        public static final String OPE_TYPE_GET_TRANSPORT = "2";
        /**
         * 下运输单
         */
        public static final String OPE_TYPE_DOWN_TRANSPORT = "3";
    }
}
