/*
 * Base entity for orders that carries the settlement type as a string code and the payment method
 * as an integer code, each with a helper that returns its localized label. Both helpers map "01"/1
 * and "02"/2 to the same two resources, order_pay_now and order_pay_month, so either field
 * produces the same text. A null field, or a code with no case, gives null, since neither switch
 * has a default.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;

import com.iss.lec.sdk.AppResources;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class OrderBase extends DriverBaseNetEntity {


    // ========= 结款方式 ==========
    public static final class PayTypeCode {
        /**
         * Matched as exact strings, so "1" or " 01" would not match "01" and showPayType would
         * return null.
         */
        public static final String PAY_TYPE_NOW = "01"; // 现结
        public static final String PAY_TYPE_MONTH = "02"; // 月结
    }
    // ========= 结款方式 ==========

    // ========= 支付方式 ==========
    public static final class PayMethodCode {
        /**
         * Integer codes for payMethod, read by showPayMethod.
         */
        public static final int PAY_METHOD_NOW = 1; // 现付
        public static final int PAY_METHOD_MONTH = 2; // 月结
    }
    // ========= 支付方式 ==========

    public String payType;

    public Integer payMethod;

    /**
     * The null check keeps the switch from unboxing a null payMethod. An unknown value such as 3
     * matches no case and returns null.
     */
    public String showPayMethod(Context context) {
        String payMethodStr = null;
        if (payMethod != null) {
            switch (payMethod) {
                case PayMethodCode.PAY_METHOD_NOW:
                    payMethodStr = context.getResources().getString(AppResources.StringRes.order_pay_now);
                    break;
                case PayMethodCode.PAY_METHOD_MONTH:
                    payMethodStr = context.getResources().getString(AppResources.StringRes.order_pay_month);
                    break;
            }
        }
        return payMethodStr;
    }

    /**
     * Checks for null before switching, since a switch on a null String throws
     * NullPointerException. For example, "02" gives order_pay_month.
     */
    public String showPayType(Context context) {
        String payTypeStr = null;
        if (payType != null) {
            switch (payType) {
                case PayTypeCode.PAY_TYPE_NOW:
                    payTypeStr = context.getResources().getString(AppResources.StringRes.order_pay_now);
                    break;
                case PayTypeCode.PAY_TYPE_MONTH:
                    payTypeStr = context.getResources().getString(AppResources.StringRes.order_pay_month);
                    break;
            }
        }
        return payTypeStr;
    }
}
