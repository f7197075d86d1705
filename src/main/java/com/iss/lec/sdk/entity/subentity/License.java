package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.ua.common.util.SharedPrefsUtils;

/**
 * Class Desc: 证照
 */
public class License extends DriverBaseNetEntity implements SharedPrefsUtils.PrefsEntity {
    /**
     * Implements PrefsEntity, and subclasses such as IDCertificate inherit it.
     */
    public ImageURI imageURI;
    public String cno;// 证件编号String    否    证件编号
    public String validity;// 证照有效期Date   否    证照有效期

}
