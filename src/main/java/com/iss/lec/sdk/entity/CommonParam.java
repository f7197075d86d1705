/*
 * Holds the app, OS and device fields sent with requests, and builds the secCode value from
 * appType and deviceId through EncodeUtils.
 */
package com.iss.lec.sdk.entity;

import android.text.TextUtils;

import com.iss.ua.common.util.encode.EncodeUtils;

import java.io.Serializable;

public class CommonParam implements Serializable {

    public String appType;
    public String appVersion;
    public String osVersion;
    public String deviceModel;
    public String deviceId;
    public String secCode;


    private static final String secCodePrefix = "TT";

    /**
     * 创建请求的安全参数
     */
    public String createSecCode() {

        String deviceId = (null == CommonParam.this.deviceId ? "" : CommonParam.this.deviceId);

        // A null deviceId is replaced by an empty string, while a null appType is concatenated as
        // the text "null" by Java string rules. The result is passed to EncodeUtils.encode.
        String temp = secCodePrefix + CommonParam.this.appType + deviceId;

        if (!TextUtils.isEmpty(temp)) {

            return EncodeUtils.encode(temp);
        }

        return null;
    }

    public static class AppCode {
        public static final String DEFAULT_APP_CODE = "APP_01";

        private AppCode() {
        }
    }

}
