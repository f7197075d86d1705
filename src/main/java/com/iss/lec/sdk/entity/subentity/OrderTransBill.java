/*
 * Holds one transport bill, with start, end and receiver as Address objects, a goods list,
 * transfer records, pricing and insurance amounts, and several string codes. The nested classes
 * list code values for transport and delivery types. Its one method, checkIsBookGoodSource,
 * reports whether goodsBusinessCode is BOOK_GOODS_SOURCE. All fields are public and are read or
 * set directly.
 */
package com.iss.lec.sdk.entity.subentity;

import android.text.TextUtils;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderTransBill extends DriverBaseNetEntity {

    public static final String IS_BUY_INSURANCE_YES = "1";
    public static final String IS_BUY_INSURANCE_NO = "";
    /**
     * The value of goodsBusinessCode that makes checkIsBookGoodSource return true.
     */
    public static final String BOOK_GOODS_SOURCE = "06";

    /**
     * Two-character string codes 01 and 02. DeliveryTypeCode continues with 03 and 04, so the two
     * sets share no value.
     */
    public static class TransCodeType {

        /**
         * 进货入库
         */
        public static final String TRANS_CODE_01 = "01";
        /**
         * 出库送货
         */
        public static final String TRANS_CODE_02 = "02";

    }

    public static class DeliveryTypeCode {
        /**
         * 送货上门
         */
        public static final String TRANS_CODE_03 = "03";
        /**
         * 自提货物
         */
        public static final String TRANS_CODE_04 = "04";
    }
    /**
     * Addresses here are Address objects, unlike the plain strings used in OrderAssign and
     * OrderTrack.
     */
    public Address endAddr;
    public List<OrderTransGoods> goodsList;
    public String deliveryType;
    public List<CarrierInfo> orderTransferList;
    public String goodsType;
    public String orderNo;
    public String orderStatus;
    public String pickUpTime;
    public Address receiver;
    public String remark;
    public String requirementNo;
    public String shipperId;
    public Address startAddr;
    public Double totalVolume;
    public Double totalWeight;
    public String waybillNo;
    public String waybillNumber;
    /**
     * 平台（运输侧）订单号
     */
    public String parentId;
    /**
     * 是否保险
     */
    public String isBuyInsurance;
    /**
     * 支付方式:01-现付，02-回付
     */
    public String payType;
    /**
     * 保险费
     */
    public Double insurancePoundage;
    /**
     * 保值费
     */
    public Double insuredPoundage;
    /**
     * 投保金额:保价费
     */
    public Double insuredAmount;
    /**
     * 运费:无保险
     */
    public Double basicFreight;
    /**
     * 保险
     */
    public Double insurance;
    /**
     * 价格
     */
    public Double price;
    /**
     * 接单时间:系统时间
     */
    public String datetime;
    /**
     * 计划取货时间
     */
    public String planSendTime;
    /**
     * 计划收货时间
     */
    public String planRecieveTime;
    /**
     * 接口是否需要验证登录标志
     */
    public String loginToken;
    /**
     * 子平台编码
     * <p>
     * 001--ESC;
     * 002--EXSP;
     * 003--LEC;
     * 012--VAS;
     */
    public String sourceSysCode;
    /**
     * 渠道编码
     */
    public String operCode;
    /**
     * Compared with BOOK_GOODS_SOURCE by checkIsBookGoodSource.
     */
    public String goodsBusinessCode;
    /**
     * 运输要求明细
     */
    public ArrayList<EnumObject> transRequireList;
    /**
     * 手续
     * 01_回单；10_发票；20_发货单；3_报关单；40_收货单；50_送货单；60_入库单；70_出库单；80_到货通知单；90_其他
     */
    public String receipt;
    public Integer receiptCount;
    /**
     * 询价编码
     */
    public String enquiryCode;
    /**
     * 取货时间类型
     * 00 计划
     * 01 立即
     */
    public String pickUpTimeType;
    public String containerNo;
    /**
     * 最终支付
     */
    public Double finallyPayAmount;

    /**
     * True only for exactly "06"; null, empty or any other code gives false.
     */
    public boolean checkIsBookGoodSource() {
        return !TextUtils.isEmpty(goodsBusinessCode) && BOOK_GOODS_SOURCE.equals(goodsBusinessCode);
    }

}
