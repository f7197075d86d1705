/*
 * Holds shared string keys and numeric limits for the order flow. The class is final with a
 * private constructor, so it is never instantiated.
 */
package com.iss.lec.modules.order.constants;

/**
 * 下单常量类
 */
public final class OrderConstants {
    private OrderConstants() {
    }

    public static final String orderInvoiceInfos = "orderInvoiceInfos";
    public static final String orderGoodsInfoTotal = "orderGoodsInfoTotal";
    public static final String goodsName = "goodsName";
    public static final String listGoods = "listGoods";
    public static final String orderTimeRequired = "orderTimeRequired";
    /**
     * The stored value is "recieiverAddr", which differs from the field name; anything matching on
     * this key must use that exact string.
     */
    public static final String receiverAddr = "recieiverAddr";
    public static final String isScanTo = "isScanTo";

    public static final String orderIsPush = "orderIsPush";

    /**
     * 支付状态
     */
    public static final String payStatus = "payStatus";

    /**
     * 评论状态
     */
    public static final String commentStatus = "commentStatus";

    /**
     * 单号
     */
    public static final String orderNo = "orderNo";

    /**
     * 总体积
     */
    public static final String orderTotalVolume = "orderTotalVolume";

    public static final String orderTrackData = "orderTrackData";
    /**
     * errorNo holds "errorNO" and orderJson holds "orderJSON"; the values' case differs from the
     * field names.
     */
    public static final String errorNo = "errorNO";
    public static final String createId = "createId";
    public static final String goodsOprationType = "goodsOprationType";
    public static final String orderType = "orderType";
    public static final String order = "order";
    public static final String orderFromSign = "orderFromSign";
    public static final String snapshotOrderId = "snapshotOrderId";
    public static final String orderJson = "orderJSON";
    public static final String pointValue = "pointValue";
    public static final String showOrderUpdateTitle = "showOrderUpdateTitle";

    /**
     * This is the string "0", not a number.
     */
    public static final String zero = "0";

    public static final String printType = "printType";

    /**
     * 最大金额
     */
    public static final double maxAmount = 4999999.9999;

    /**
     * 最大重量
     */
    public static final double maxWeight = 999999.9999;

    /**
     * 最大件数
     */
    public static final int maxQuantity = 9999;

    /**
     * 默认显示个数
     */
    public static final int defaultCount = 10;
    /*
     * 下单时单个商品的信息
     */
    public static final String orderGoodsInfo = "orderGoodsInfo";

    public static final String isAgreementOrder = "isAgreementOrder";
    public static final String isAssOrder = "isAssOrder";

    /**
     * NO is 0 and YES is 1, written in hex.
     */
    public static final class OrderChoice {
        public final static int NO = 0x00;
        public final static int YES = 0x01;

    }

}
