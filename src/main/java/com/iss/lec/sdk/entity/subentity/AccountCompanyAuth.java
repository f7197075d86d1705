/*
 * An Auth that implements PrefsEntity and adds company-name authentication details and one quality
 * parameter.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.ua.common.util.SharedPrefsUtils;

public class AccountCompanyAuth extends Auth implements SharedPrefsUtils.PrefsEntity {

    /**
     * 企业名称认真信息实体
     */
    public ComNameAuth comNameAuth;


    //司机资质参数
    public QualityParam qualityParam;

}
