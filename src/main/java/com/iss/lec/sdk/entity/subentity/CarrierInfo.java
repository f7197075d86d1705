/*
 * One carrier's part in an order. It holds the carrier and contact names, review status,
 * timestamps and the list of goods lines. It can total the goods count across those lines and
 * label whether the carrier is the previous or the next one. The text fields, including the goods
 * counts, are Strings, so the helpers parse or compare them before use.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;

import com.iss.lec.sdk.R;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.ua.common.util.log.Logger;

import java.util.List;

/**
 * 渠道承运商信息实体
 */
public class CarrierInfo extends DriverBaseNetEntity {


    public String carrierPreOrderNo;

    /**
     * 前一承运还是后一承运 具体看PrevOrNext常量类
     */
    public String prevOrNext;

    public String orderNo;

    /**
     * 接单时间
     */
    public String receiveDate;


    /**
     * 承运商Id
     */
    public String carrierId;

    /**
     * 承运商名称
     */
    public String carrierName;

    public String carrierBelong;

    /**
     * 用户名
     */
    public String userName;

    /**
     * 发货人
     */
    public String deliveryName;

    /**
     * 收货人
     */
    public String receiveName;

    /**
     * 是否发货人
     */
    public String userfh;

    /**
     * 承运商联系电话
     */
    public String carrierPhone;


    /**
     * 备注信息
     */
    public String remark;

    /**
     * 订单审核（是或否）
     * 1 通过   2 拒绝
     */
    public String orderStatus;

    /**
     * 创建时间
     */

    public String createTime;


    /**
     * 创建用户
     */
    public String createUser;

    /**
     * 订单状态记录Id
     */
    public String orderStatusRecordId;


    public List<OrderPreCarrierGoodsInfo> carrierGoodsDetailList;

    public Integer category;


    /**
     * Adds up goodsNum across all goods lines. A null count is skipped, and an unparseable count
     * is logged and adds 0. For example, "3", "x", null and "5" give 8. A null or empty list gives
     * 0.
     */
    public long showGoodsTotalCount() {
        long countTotal = 0;

        if (carrierGoodsDetailList != null && carrierGoodsDetailList.size() > 0) {
            for (OrderPreCarrierGoodsInfo orderPreCarrierGoodsInfo : carrierGoodsDetailList) {

                if (orderPreCarrierGoodsInfo.goodsNum != null) {
                    long countTemp = 0l;
                    try {
                        countTemp = Long.parseLong(orderPreCarrierGoodsInfo.goodsNum);
                    } catch (NumberFormatException e) {
                        Logger.e(new String[]{"错误的的 orderPreCarrierGoodsInfo.goodsNum："
                                + orderPreCarrierGoodsInfo.goodsNum});
                    }

                    // The running total is a long, so a sum beyond Long.MAX_VALUE wraps around
                    // without an error.
                    countTotal += countTemp;
                }

            }
        }

        return countTotal;
    }


    public String name;


    /**
     * 前一承运 =1，后一承运=2
     */
    public static final class PrevOrNext {

        public static final String PREV = "1";

        public static final String NEXT = "2";


    }

    public String belong;


    public String showPrevOrNexDesc(Context context) {
        // A switch on a String throws on null, so the check must stay. "1" and "2" map to the
        // previous-carrier and next-carrier strings, and any other value returns null.
        if (prevOrNext != null) {
            switch (prevOrNext) {
                case PrevOrNext.PREV:
                    return context.getString(R.string.str_pre_carrier);
                case PrevOrNext.NEXT:
                    return context.getString(R.string.str_next_carrier);
            }
        }
        return null;
    }
}
