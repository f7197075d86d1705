/*
 * Adds real-name and quality details to Auth and can be persisted through shared preferences.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.ua.common.util.SharedPrefsUtils;

/**
 * 我的认证，继承认证，由于和保存的信息一样，所以继承了并实现保存接口
 *
 */
public class MyAuth extends Auth implements SharedPrefsUtils.PrefsEntity {
    public RealNameAuth nameAuth;
    public QualityParam qualityParam;
}
