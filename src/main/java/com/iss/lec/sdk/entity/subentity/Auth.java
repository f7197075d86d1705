/*
 * The base class for authentication records. It holds the operate type, check status and remarks,
 * and decides whether authentication passed.
 */
package com.iss.lec.sdk.entity.subentity;

import android.text.TextUtils;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class Auth extends DriverBaseNetEntity {



    /**
     * "operateType": "0",    0   保存   1  提交
     * "checkStatus": "31",   审核状态
     * "checkRemarks": "备注说明信息",
     * "authRemark": "授权备注"
     */

    public String operateType;

    public String checkStatus;

    public String checkRemarks;

    public String authRemark;


    public static final class AuthStatus{

        //审核通过
        public static final String PASS = "4";


    }


    public static class OperateType{

        public static final String TYPE_0 = "0";


        public static final String TYPE_1 = "1";


        private OperateType() {
        }
    }


    /**
     * 判断认证是否通过
     */
    public boolean authPass() {
        // Returns true only when checkStatus is exactly "4". AddrAuth overrides this method with
        // its own pass code, "31".
        return !TextUtils.isEmpty(checkStatus) && AuthStatus.PASS.equals(checkStatus);
    }
    
}
