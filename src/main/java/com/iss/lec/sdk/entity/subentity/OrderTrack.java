/*
 * Holds one tracking event of an order: waybill and transport numbers, addresses, people, times,
 * photos and the transfer list. Its helpers combine orderStatus with opeType. STATUS_12 together
 * with opeType "2" marks a goods pickup, and STATUS_3 together with "3" marks a goods drop-off.
 * showOrderStatusTrackDesc starts from the generic label in Order.showOrderStatusDes and replaces
 * it only for those two pairings.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;

import com.iss.lec.sdk.AppResources;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.ArrayList;

public class OrderTrack extends DriverBaseNetEntity {

    /**
     * 运单号
     */
    public String waybillNo;
    /**
     * 交货单号即运输单号
     */
    public String transNO;
    /**
     * 始发地址
     */
    public String startAddr;
    /**
     * 目的地址
     */
    public String endAddr;
    /**
     * 送货人
     */
    public String deliveryPerson;
    /**
     * 操作人名称
     */
    public String operUserName;
    /**
     * 操作时间
     */
    public Long operTime;
    /**
     * 创建时间
     */
    public Long createTime;
    /**
     * 转单时间
     */
    public String transferTime;
    /**
     * 订单状态
     */
    public String orderStatus;
    /**
     * 电子运单照片
     */
    public ArrayList<ImageVo> imageList;
    /**
     * 中转信息列表
     */
    public ArrayList<CarrierInfo> orderTransferList;
    /**
     * 派车单号或者任务单号
     */
    public String requirementNo;
    /**
     * 操作类型：2-获取，3-送达
     */
    public String opeType;
    /**
     * 备注
     */
    public String remark;

    /**
     * 联系人
     */
    public Account contacter;
    /**
     * 取消原因
     */
    public String cancelReason;

    /**
     * 报价信息
     */
    public Quotation quotation;

    /**
     * 车辆信息
     */
    public Car car;

    /**
     * 卸货员
     */
    public String unloadPerson;

    /**
     * 接货人
     */
    public String receivingPerson;

    /**
     * 柜号
     */
    public String containerNo;

    /**
     * True only when orderStatus equals Order.OrderStatusCode.STATUS_12 and opeType is "2". A null
     * opeType gives false, because equals is called on the constant.
     */
    public boolean showIsGoodsGet() {
        return orderStatus != null && Order.OrderStatusCode.STATUS_12.equals(orderStatus) && OpeTypeCode.OPE_TYPE_GET.equals(opeType);
    }

    /**
     * The same test for drop-off: orderStatus must equal STATUS_3 and opeType must be "3".
     */
    public boolean showIsGoodsDown() {
        return orderStatus != null && Order.OrderStatusCode.STATUS_3.equals(orderStatus) && OpeTypeCode.OPE_TYPE_DOWN.equals(opeType);
    }

    /**
     * Values of opeType; these are the same strings as OrderTransportInfoEntity.OrderOpeTypeCode.
     */
    public static final class OpeTypeCode {
        public static final String OPE_TYPE_GET = "2";
        public static final String OPE_TYPE_DOWN = "3";

    }


    /**
     * A null orderStatus gives null. Otherwise the generic label is fetched first, so every status
     * gets some text, and it is then replaced for the pickup and drop-off pairings. Example:
     * STATUS_12 with opeType "3" keeps the generic label.
     */
    public String showOrderStatusTrackDesc(Context context) {
        String statusDesc = null;
        if (orderStatus != null) {
            statusDesc = Order.showOrderStatusDes(context, orderStatus);
            switch (orderStatus) {
                case Order.OrderStatusCode.STATUS_12:
                    if (OpeTypeCode.OPE_TYPE_GET.equals(opeType)) {
                        statusDesc = context.getResources().getString(AppResources.StringRes.order_get_goods_title);
                    }
                    break;

                case Order.OrderStatusCode.STATUS_3:
                    if (OpeTypeCode.OPE_TYPE_DOWN.equals(opeType)) {
                        statusDesc = context.getResources().getString(AppResources.StringRes.order_down_goods_title);
                    }
                    break;
                default:
                    break;
            }
        }
        return statusDesc;
    }
}
