/*
 * Order record for information points or packages, with constants for the month count of each card
 * length, numeric order statuses, and enums for purchase and product kinds.
 */
package com.iss.lec.modules.transport.entity;

import com.iss.ua.common.entity.Entity;

public class InformationTicketOrder extends Entity {

    /**
     * 购买月度包月信息点
     */
    public static final int MONTH_OF_MONTH_CARD = 1;

    /**
     * 购买季度包月信息点
     */
    public static final int MONTH_OF_SEASON_CARD = 3;

    /**
     * 购买年度包月信息点
     */
    public static final int MONTH_OF_YEAR_CARD = 12;

    public static class OrderStatusConst {
        /**
         * 初始状态
         */
        public static final int STATUS_INITIAL = 0;

        /**
         * 支付完成状态
         */
        public static final int STATUS_PAID = 1;

        /**
         * 完成状态
         */
        public static final int STATUS_DONE = 2;
    }

    /**
     * 购买方式：积分
     * 金额
     * 登陆赠送
     * 活动赠送
     */
    public enum PurchaseType {
        POINTS,
        MONEY,
        LOGIN_GIFT,
        ONLINE_GIFT;
    }

    /**
     * 产品类型：信息点
     * 包月产品
     * 支付产品-积分
     * 支付产品-金额
     * 积分产品
     */
    public enum ProductType {
        MESSAGE,
        MONTH,
        MONEY_FOR_VALUME,
        MONEY_FOR_CARD,
        POINT_FOR_VALUME
    }

    public String orderId;

    public String orderNo;

    /**
     * Held as a String, not a PurchaseType; converting with PurchaseType.valueOf throws
     * IllegalArgumentException on text that matches no constant name.
     */
    public String purchaseType;

    public String productType;

    public Integer productAmount;

    public String purchaseCost;

    public Integer orderStatus;

    public Integer enableStatus;

    public String createBy;

    public String createTime;

    public String lastUpdateBy;

    public String lastUpdateTime;
}
