/*
 * Holds one settlement line: amounts, rebate rates and fees, identifiers and status, plus a nested
 * AccountCarrier summary of a payable settlement. Three accessors choose between paired fields.
 * getRebatesFee and getRebatesRate prefer the exception variant ending in Sub over the normal
 * value, and getOrderNo prefers orderNo over pOrderNo. AccountCarrier.getSetStatusDesc turns its
 * own setStatus into a localized label using the SetStatusCode strings. clone returns a typed
 * copy, or null if the superclass clone throws.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.sdk.AppResources;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;

public class OrderLiquidation extends DriverBaseNetEntity {
    /**
     * 订单日期
     */
    public String orderTime;
    public String startTime;
    public String endTime;
    /**
     * 结算单状态，见 SetStatusCode
     */
    public String setStatus;
    /**
     * 所属
     */
    public String belong;
    /**
     * 对账号（id）
     */
    public String setNo;
    /**
     * 运输单号
     */
    public String pOrderNo;
    /**
     * 运单号
     */
    public String orderNo;
    /**
     * 运输单号
     */
    public String transNo;
    /**
     * 运输款
     */
    public Double carrierRecPay;
    /**
     * 返点比例
     */
    public Double rebatesRate;
    /**
     * 返点费
     */
    public Double rebatesRateFee;
    /**
     * 异常返点比例
     */
    public Double rebatesRateSub;
    /**
     * 异常返点费
     */
    public Double rebatesRateFeeSub;
    /**
     * 对账月份
     */
    public Integer month;
    /**
     * 年份
     */
    public String year;
    /**
     * 凭票返点
     */
    public Double carrierComRec;
    /**
     * 平台代收款
     */
    public Double supplyPay;
    public String supplyName;
    /**
     * 渠道名称
     */
    public String arbitrageCode;
    /**
     * 运输款
     */
    public Double carrierDenghexiaoMoney;
    /**
     * 代收款返还
     */
    public String reverseMoney;
    /**
     * 承运方验证运费
     */
    public Double carrierVerificationFreight;

    /**
     * Takes rebatesRateFeeSub whenever it is non-null, even if it is 0.0; otherwise
     * rebatesRateFee; otherwise null. Example: Sub 0.0 and fee 12.5 give 0.0, while Sub null and
     * fee 12.5 give 12.5.
     */
    public Double getRebatesFee() {
        if (rebatesRateFeeSub != null) {
            return rebatesRateFeeSub;
        }
        if (rebatesRateFee != null) {
            return rebatesRateFee;
        }
        return null;
    }

    /**
     * Same precedence as getRebatesFee: rebatesRateSub if present, then rebatesRate, then null. A
     * present value of 0.0 still takes precedence.
     */
    public Double getRebatesRate() {
        if (rebatesRateSub != null) {
            return rebatesRateSub;
        }
        if (rebatesRate != null) {
            return rebatesRate;
        }
        return null;
    }

    /**
     * Uses TextUtils.isEmpty, so both null and empty strings fall through. For example, orderNo ""
     * with pOrderNo "P1" gives "P1", and two empty values give null rather than an empty string.
     */
    public String getOrderNo() {
        if (!TextUtils.isEmpty(orderNo)) {
            return orderNo;
        }
        if (!TextUtils.isEmpty(pOrderNo)) {
            return pOrderNo;
        }
        return null;
    }

    /**
     * 结算单状态码信息
     */
    public static final class SetStatusCode {
        /**
         * 待对账
         */
        public static final String SET_STATUS_UNCLOSED = "50";
        /**
         * 已对账
         */
        public static final String SET_STATUS_CLOSED = "60";
        /**
         * 待导入复核通过
         */
        public static final String SET_STATUS_WAIT_CHECK = "10";
        /**
         * 异常处理完成
         */
        public static final String SET_STATUS_CHECKED = "20";
        /**
         * 异常待处理
         */
        public static final String SET_STATUS_EXCEPTION_START = "30";
        /**
         * 异常
         */
        public static final String SET_STATUS_EXCEPTION = "40";
        /**
         * 已结款
         */
        public static final String SET_STATUS_REFUND = "70";
    }

    public Long totalRows;
    public String searchKey;
    /**
     * Nested payable summary. Its setStatus is separate from this class's setStatus, and it is the
     * one getSetStatusDesc reads.
     */
    public AccountCarrier accountCarrier;


    /**
     * 实际运营平台折扣
     */
    public Double actualPlatformDiscountFee;
    /**
     * 平台抹点
     */
    public Double platformBucklePoint;
    /**
     * 平台抹点费用
     */
    public Double platformBucklePointFee;
    /**
     * 平台折扣
     */
    public Double platformDiscounRate;
    /**
     * 平台折扣费用
     */
    public Double platformDiscounFee;
    /**
     * 基础运费
     */
    public Double basicPrice;
    /**
     * 保险费
     */
    public Double insuranceFee;

    /**
     * Overrides with a covariant return type, so callers need no cast. If super.clone throws
     * CloneNotSupportedException, the error is logged and null is returned, so callers must check
     * for null.
     */
    @Override
    public OrderLiquidation clone() {
        OrderLiquidation clone = null;
        try {
            clone = (OrderLiquidation) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.e("ImageURI CloneNotSupportedException ");
        }
        return clone;
    }

    /**
     * 应付明细实体类
     */
    public static final class AccountCarrier implements Serializable {

        /**
         * 结算类型码信息
         */
        public static class SetTypeCode {
            /**
             * 整车明细
             */
            public static final String SET_TYPE_CODE_1 = "1";
            /**
             * 加盟商业务
             */
            public static final String SET_TYPE_CODE_10 = "10";
            /**
             * 物流员佣金
             */
            public static final String SET_TYPE_CODE_20 = "20";
        }

        /**
         * 结算单号
         */
        public String setNo;
        /**
         * 收款金额（运费）
         */
        public String payMoney;
        /**
         * 收入所属人名称
         */
        public String memberName;
        /**
         * 结算单年月
         */
        public String setDate;
        /**
         * 结算单状态
         */
        public String setStatus;
        /**
         * 整数条数
         */
        public Long totalRows;

        /**
         * 结算类型：1为整车明细；10为加盟商业务；20为物流员佣金
         */
        public String setType;

        /**
         * 对账日：毫秒数
         */
        public Long setDateLong;
        /**
         * 对账日
         */
        public String setDay;


        /**
         * Reads this AccountCarrier's setStatus, not the outer entity's, and matches it against
         * the outer SetStatusCode values. Null or empty returns null, and each of the seven codes
         * returns its label directly. Any other code, such as "80", matches no case and gives
         * null. Example: "60" gives the closed label.
         */
        public String getSetStatusDesc(Context context) {
            if (TextUtils.isEmpty(setStatus)) {
                return null;
            }
            switch (setStatus) {
                case SetStatusCode.SET_STATUS_EXCEPTION_START:
                    return context.getString(AppResources.StringRes.exception_start);
                case SetStatusCode.SET_STATUS_EXCEPTION:
                    return context.getString(AppResources.StringRes.exception);
                case SetStatusCode.SET_STATUS_CHECKED:
                    return context.getString(AppResources.StringRes.checked);
                case SetStatusCode.SET_STATUS_CLOSED:
                    return context.getString(AppResources.StringRes.closed);
                case SetStatusCode.SET_STATUS_UNCLOSED:
                    return context.getString(AppResources.StringRes.unclosed);
                case SetStatusCode.SET_STATUS_WAIT_CHECK:
                    return context.getString(AppResources.StringRes.wait_check);
                case SetStatusCode.SET_STATUS_REFUND:
                    return context.getString(AppResources.StringRes.refund_ticket);
            }
            return null;
        }
    }
}
