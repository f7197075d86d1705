/*
 * Company-name authentication. It adds the company name, legal representative, tax registration
 * code and photo, and an integer status. It tests and describes that status, which is separate
 * from the inherited string checkStatus. As a result, passComNameAuth and the inherited authPass
 * can disagree for the same record.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;

import com.iss.lec.sdk.R;

public class ComNameAuth extends Auth {

    public String comName;


    /**
     * 法人代表
     */
    public String corporater;

    public String taxRegCode;

    /**
     * 授权备注
     */
    public String authRemark;


    public FileInfo taxRegPhoto;


    /**
     * Compared against ComAuthStatus codes 1 to 6. Null is treated as not certified by
     * showRealNameStatusDes.
     */
    public Integer status;


    public static final class ComAuthStatus {

        /**
         * 未认证
         */
        public static final int NOT_CERTIFIED = 1;

        /**
         * 审核中
         */
        public static final int UNDER_REVIEW = 2;

        /**
         * 通过
         */
        public static final int SUCCESS = 3;
        /**
         * 失败
         */
        public static final int FAIL = 4;

        /**
         * 过期
         */
        public static final int OVERDUE = 5;
        /**
         * 修改
         */
        public static final int UPDATE = 6;

    }


    /**
     * 是否通过企业认证
     */
    public boolean passComNameAuth() {
        // True only when status is 3. It ignores checkStatus, so authPass may still return false
        // for the same object.
        return (status != null && ComAuthStatus.SUCCESS == status.intValue());
    }

    /**
     * 显示企业的认证的描述
     */
    public String showRealNameStatusDes(Context context) {

        // Without this check, status.intValue() would throw on null. A null status shows the same
        // not-certified text as code 1.
        if (status == null) {

            return context.getResources().getString(R.string.auth_no_certified);
        }

        if (status.intValue() == ComAuthStatus.NOT_CERTIFIED) {

            return context.getResources().getString(R.string.auth_no_certified);
        } else if (status.intValue() == ComAuthStatus.UNDER_REVIEW) {

            return context.getResources().getString(R.string.driver_status_under_review);
        } else if (status.intValue() == ComAuthStatus.SUCCESS) {

            return context.getResources().getString(R.string.auth_check_success);
        } else if (status.intValue() == ComAuthStatus.FAIL) {

            return context.getResources().getString(R.string.auth_check_fail);
        } else if (status.intValue() == ComAuthStatus.OVERDUE) {

            return context.getResources().getString(R.string.quote_status_overdue);
        } else if (status.intValue() == ComAuthStatus.UPDATE) {

            return context.getResources().getString(R.string.auth_check_update);
        }
        // Unknown codes fall through to here. For example, a status of 7 or 0 shows as not
        // certified.
        return context.getResources().getString(R.string.auth_no_certified);
    }

}
