/*
 * Authentication status for an address. It has its own eight two-digit check-status codes, runs
 * the pass test against its own pass code, and maps each code to a localized description. The
 * inherited checkStatus field is the only input to both methods.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.sdk.R;

public class AddrAuth extends Auth {


    public static class AddrAuthStatus {
        public static final String TO_ACCEPTANCE = "00";    //待提交
        public static final String UNACCEPTANCE = "10";    //企业未受理
        public static final String ACCEPTANCE = "11";    //企业受理中
        public static final String NOT_PASS_TRIAL = "20";    //初审未通过
        public static final String TO_CHECK = "21";    // 待初审
        public static final String NOT_PASS_REVIEW = "30";    //复审未通过
        public static final String PASS = "31";    //	 复审通过
        public static final String OVERDUE = "40";    //已过期

        private AddrAuthStatus() {
        }
    }

    /**
     * This overrides Auth.authPass and passes only for "31", where the base class accepts "4". For
     * example, a checkStatus of "4" returns false for an AddrAuth.
     */
    @Override
    public boolean authPass() {
        return !TextUtils.isEmpty(checkStatus) && AddrAuthStatus.PASS.equals(checkStatus);
    }

    public String showAddrAuthStatus(Context context) {


        String res = null;

        // A switch on a null String throws NullPointerException, so this guard must stay in front
        // of the switch.
        if (!TextUtils.isEmpty(checkStatus)) {

            // Each of the eight listed codes maps to one string. An unknown code such as "50"
            // matches no case, so res stays null.
            switch (checkStatus) {

                case AddrAuthStatus.TO_ACCEPTANCE:

                    res = context.getString(R.string.personal_auth_to_acceptance);
                    break;
                case AddrAuthStatus.UNACCEPTANCE:

                    res = context.getString(R.string.personal_auth_unacceptance);
                    break;
                case AddrAuthStatus.ACCEPTANCE:

                    res = context.getString(R.string.personal_auth_acceptance);
                    break;
                case AddrAuthStatus.NOT_PASS_TRIAL:

                    res = context.getString(R.string.personal_auth_not_pass_trial);
                    break;
                case AddrAuthStatus.TO_CHECK:

                    res = context.getString(R.string.personal_auth_to_check);
                    break;
                case AddrAuthStatus.NOT_PASS_REVIEW:

                    res = context.getString(R.string.personal_auth_not_pass_review);
                    break;
                case AddrAuthStatus.PASS:
                    res = context.getString(R.string.personal_auth_pass);
                    break;
                case AddrAuthStatus.OVERDUE:
                    res = context.getString(R.string.personal_auth_overdue);
                    break;
            }

        }
        return res;
    }


}
