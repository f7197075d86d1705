/*
 * Holds one quality-certification service record and turns its codes into display text. The
 * instance fields are plain data. showIsLongValidate and showServStatusDes read quaValid and
 * servStatus from the same object, while showCerTypeDesc is static and takes the certificate code
 * as an argument. The nested CertTypeCode and ServStatus classes supply the constants that the
 * switch statements match against, and ServiceType holds further service codes. All text comes
 * from AppResources.StringRes through the caller's Context, so the display methods need a live
 * Context.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;

import com.iss.lec.sdk.AppResources;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class QualityParam extends DriverBaseNetEntity {

    /** 服务代码 */
    public String servCode;
    /** 服务状态(0-未开通 1-注册审核中 2-已开通 3-过期 4-作废 5-注册驳回) */
    public Integer servStatus;
    /** 服务类型(01:基本服务) */
    public String serName;
    /** 归属 */
    public String belong;
    /** 文件编号 */
    public String userId;
    /** 证件类型 */
    public String cerType;
    /** 证件编号/质量认证编号 */
    public String quaNo;
    /** 证件有效期 */
    public String quaValid;
    /** 姓名 */
    public String quaName;
    /** 联系电话 */
    public String quaTel;
    /** 失败原因 */
    public String quaCeason;
    /** 是否通过认证申请审核 */
    public String quaAuditFail;

    public String quaImgId;
    public String qualityImgUrl;

    /**
     * Sentinel date string: a quaValid exactly equal to this marks a certificate with no expiry.
     */
    public static final String LONG_VALIDATE_DATE = "9999-12-31";

    /**
     * 证件有效期是否为长期
     */
    public boolean showIsLongValidate(){
        // This is a string comparison, not date parsing: a null quaValid gives false, and the date
        // gives true only when written in exactly this format.
        return LONG_VALIDATE_DATE.equals(quaValid);
    }

    /**
     * 显示证件类型描述
     */
    public static String showCerTypeDesc(Context context, String quaCertType){
        // Only codes 13 to 18 have a case; 3, 9, 11, any other code and null all leave showing
        // null, so callers must handle a null result. The labels reuse the same type_train
        // resources that Quotation.showSchemeType uses for rail scheme types.
        String showing = null;
        if (quaCertType != null) {
            switch (quaCertType) {
                case CertTypeCode.cert13:
                    showing = context.getString(AppResources.StringRes.type_train);
                    break;
                case CertTypeCode.cert14:
                    showing = context.getString(AppResources.StringRes.type_train_batch);
                    break;
                case CertTypeCode.cert15:
                    showing = context.getString(AppResources.StringRes.type_train_middle);
                    break;
                case CertTypeCode.cert16:
                    showing = context.getString(AppResources.StringRes.type_train_high);
                    break;
                case CertTypeCode.cert17:
                    showing = context.getString(AppResources.StringRes.type_train_all);
                    break;
                case CertTypeCode.cert18:
                    showing = context.getString(AppResources.StringRes.type_train_container);
                    break;
                default:
                    break;
            }
        }
        return showing;
    }

    public String showServStatusDes(Context context) {
        // Starts with the not-opened text so that a null servStatus, or a value outside 0 to 5
        // such as 7, still returns that text; the switch has no default and relies on this
        // starting value.
        String des = context.getResources().getString(AppResources.StringRes.auth_status_not_open);
        if (servStatus != null) {
            switch (servStatus) {
                case ServStatus.statusNotOpen:
                    des = context.getResources().getString(AppResources.StringRes.auth_status_not_open);
                    break;
                case ServStatus.statusChecking:
                    des = context.getResources().getString(AppResources.StringRes.auth_status_checking);
                    break;
                case ServStatus.statusOpened:
                    des = context.getResources().getString(AppResources.StringRes.auth_status_opened);
                    break;
                case ServStatus.statusExpired:
                    des = context.getResources().getString(AppResources.StringRes.auth_status_expired);
                    break;
                case ServStatus.statusClose:
                    des = context.getResources().getString(AppResources.StringRes.auth_status_close);
                    break;
                case ServStatus.statusReject:
                    des = context.getResources().getString(AppResources.StringRes.auth_status_reject);
                    break;

            }

        }
        return des;
    }


    /** 证件类型代码 */
    public static final class CertTypeCode {
        /**
         * Certificate type codes compared against the string passed to showCerTypeDesc.
         */
        public static final String cert3 = "3";
        public static final String cert9 = "9";
        public static final String cert11 = "11";
        public static final String cert13 = "13";
        public static final String cert14 = "14";
        public static final String cert15 = "15";
        public static final String cert16 = "16";
        public static final String cert17 = "17";
        public static final String cert18 = "18";
    }


    /** 服务状态 */
    public static final class ServStatus {
        /**
         * Values match the servStatus codes listed on the field and are the case labels in
         * showServStatusDes.
         */
        public static final int statusNotOpen = 0;
        public static final int statusChecking = 1;
        public static final int statusOpened = 2;
        public static final int statusExpired = 3;
        public static final int statusClose = 4;
        public static final int statusReject = 5;
    }


    /** 服务类型 */
    public static final class ServiceType {
        /**
         * Two-digit service type codes kept as strings; the leading zero is part of the value, so
         * "1" does not equal type01.
         */
        public static final String type01 = "01";
        public static final String type02 = "02";
        public static final String type03 = "03";
        public static final String type04 = "04";
        public static final String type05 = "05";
        public static final String type06 = "06";
        public static final String type07 = "07";
        public static final String type08 = "08";
        public static final String type09 = "09";
        public static final String type10 = "10";
        public static final String type11 = "11";
    }


}
