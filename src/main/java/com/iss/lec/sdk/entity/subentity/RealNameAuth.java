/*
 * Real-name verification record built on Auth, which supplies the checkStatus code read here.
 * authPass reports a pass and showRealNameStatusDes turns the code into text from
 * AppResources.StringRes; both read the same inherited field, so they agree on what code "3"
 * means.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.sdk.AppResources;
import com.iss.ua.common.util.SharedPrefsUtils;

/**
 * 实名认证实体
 */
public class RealNameAuth extends Auth implements SharedPrefsUtils.PrefsEntity {
    /**
     * Codes "1" to "6" as strings; "3" is the only value authPass accepts.
     */
    public static class CheckStatus {
        /**
         * 未认证
         */
        public static final String notCertified = "1";
        /**
         * 审核中
         */
        public static final String underReview = "2";
        /**
         * 已通过
         */
        public static final String checkSuccess = "3";
        /**
         * 已驳回
         */
        public static final String checkFail = "4";
        /**
         * 已过期
         */
        public static final String overdue = "5";
        /**
         * 已更新
         */
        public static final String checkUpdate = "6";
    }


    /* 操作类型 */
    public String operateType;
    /* 员工实际姓名 */
    public String actualName;
    public IDCertificate idCard;

    /**
     * Passes only when checkStatus is exactly "3", the same value as CheckStatus.checkSuccess;
     * null, empty and every other code give false.
     */
    @Override
    public boolean authPass() {
        boolean pass = false;
        if (!TextUtils.isEmpty(this.checkStatus)) {
            if ("3".equals(this.checkStatus)) {
                pass = true;
            }
        }
        return pass;

    }

    /**
     * Never returns null: an empty or null checkStatus and any code outside "1" to "6" both fall
     * back to the not-certified text. Code "5" uses the quote_status_overdue resource rather than
     * an auth one.
     */
    public String showRealNameStatusDes(Context context) {
        String des = null;
        if (TextUtils.isEmpty(checkStatus)) {
            des = context.getResources().getString(AppResources.StringRes.auth_no_certified);
        } else {
            switch (checkStatus) {
                case CheckStatus.notCertified:
                    des = context.getResources().getString(AppResources.StringRes.auth_no_certified);
                    break;
                case CheckStatus.underReview:
                    des = context.getResources().getString(AppResources.StringRes.driver_status_under_review);
                    break;
                case CheckStatus.checkSuccess:
                    des = context.getResources().getString(AppResources.StringRes.auth_check_success);
                    break;
                case CheckStatus.checkFail:
                    des = context.getResources().getString(AppResources.StringRes.auth_check_fail);
                    break;
                case CheckStatus.overdue:
                    des = context.getResources().getString(AppResources.StringRes.quote_status_overdue);
                    break;
                case CheckStatus.checkUpdate:
                    des = context.getResources().getString(AppResources.StringRes.auth_check_update);
                    break;
                default:
                    des = context.getResources().getString(AppResources.StringRes.auth_no_certified);
            }

        }
        return des;
    }

}
