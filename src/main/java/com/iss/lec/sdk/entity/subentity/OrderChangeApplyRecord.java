/*
 * Holds one request to change a delivery, keeping the original receiver and delivery requirement
 * next to the new ones, with its audit type and audit result as string codes. Two helpers turn
 * those codes into localized labels through the passed Context. Each helper returns null when its
 * field is null, and logs an error and returns null for a code it does not recognise, so callers
 * must handle null. Coordinates are kept as strings, so callers must parse them before any numeric
 * use.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;

import com.iss.lec.sdk.AppResources;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.ua.common.util.log.Logger;

public class OrderChangeApplyRecord extends DriverBaseNetEntity {

    /**
     * 原始收货人
     */
    public String oldReceiver;

    /**
     * 原始收货人电话
     */
    public String oldTelephone;

    /**
     * businessNo，标识唯一改约申请
     */
    public String bizNo;

    /**
     * 发起方ID
     */
    public String shipper;

    /**
     * 发起方名称
     */
    public String shipperName;

    /**
     * 审核类型，1收货人变更/ 2送货要求变更
     */
    public String auditType;

    /**
     * 送货要求地址
     */
    public String shippingAddress;

    /**
     * 送货要求详情
     */
    public String shippingAddressDetails;

    /**
     * 送货地址编码
     */
    public String shippingAddressCode;

    /**
     * 送货要求发起纬度信息
     */
    public String sendLat;

    /**
     * 送货要求发起经度信息
     */
    public String sendLng;

    /**
     * 送货要求接收纬度信息
     */
    public String receiveLat;

    /**
     * 送货要求接收经度信息
     */
    public String receiveLng;

    /**
     * 审核结果，0拒绝1审核通过
     */
    public String auditResult;

    /**
     * 审核意见
     */
    public String auditOpinion;

    /**
     * 接收人ID
     */
    public String receiver;

    /**
     * 新收货人电话
     */
    public String telephone;

    /**
     * 状态
     */
    public String status;

    /**
     * 创建时间
     */
    public String createDate;

    /**
     * 原始送货要求
     */
    public String oldDelivery;

    /**
     * 新的送货要求
     */
    public String delivery;
    /**
     * 返单号/运单号
     */
    public String orderNo;

    //=====审核结果======
    public static final class AuditResultCode {
        /**
         * Compared with auditResult by exact string match; "0" means rejected and "1" means
         * approved.
         */
        public static final String AUDIT_RESULT_REJECT = "0";
        public static final String AUDIT_RESULT_OK = "1";
    }
    //=====审核结果======

    //=====申请类型======
    public static final class AuditTypeCode {
        /**
         * Compared with auditType; "1" is a receiver change and "2" a delivery requirement change.
         */
        public static final String AUDIT_TYPE_RECEIVER = "1";
        public static final String AUDIT_TYPE_DELIVERY = "2";
    }
    //=====申请类型======

    public String showAuditResult(Context contetx) {
        // Stays null when auditResult is null or unrecognised; the null check keeps the String
        // switch from throwing NullPointerException.
        String result = null;
        if (auditResult != null) {
            switch (auditResult) {
                case AuditResultCode.AUDIT_RESULT_OK:
                    result = contetx.getString(AppResources.StringRes.order_auditresult_ok);
                    break;
                case AuditResultCode.AUDIT_RESULT_REJECT:
                    result = contetx.getString(AppResources.StringRes.order_auditresult_reject);
                    break;
                default:
                    // Unknown results, such as "2", are only logged, and no exception reaches the
                    // caller.
                    Logger.e("审核结果 auditResult: " + auditResult);
                    break;
            }
        }
        return result;
    }

    public String showAuditType(Context context) {
        // Stays null for a null or unrecognised auditType; the null check is needed because a
        // switch on a null String throws NullPointerException.
        String showAuditTypeStr = null;
        if (auditType != null) {
            switch (auditType) {
                case AuditTypeCode.AUDIT_TYPE_RECEIVER:
                    showAuditTypeStr = context.getString(AppResources.StringRes.order_audittype_receiver_change);
                    break;
                case AuditTypeCode.AUDIT_TYPE_DELIVERY:
                    showAuditTypeStr = context.getString(AppResources.StringRes.order_audittype_delivery_change);
                    break;
                default:
                    // Only logged, so a bad code such as "3" shows as null instead of failing.
                    Logger.e("错误的auditType: " + auditType);
                    break;
            }
        }
        return showAuditTypeStr;
    }
}
