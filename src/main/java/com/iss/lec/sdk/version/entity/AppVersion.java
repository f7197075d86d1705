/*
 * Holds the fields of an upgrade-check reply, and reads its two Boolean flags through null-safe
 * helpers.
 */
package com.iss.lec.sdk.version.entity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 应用程序版本信息实体
 */
public class AppVersion extends DriverBaseNetEntity {

    public Boolean hasNewVersion;

    public String lastAppVersion;

    public String appSize;

    public String downloadUrl;

    public String versionDesc;

    public Boolean isForce;

    /**
     * A null flag counts as false, which avoids the NullPointerException that unboxing null would
     * raise.
     */
    public boolean checkHaveNewVersion() {
        return null != hasNewVersion && hasNewVersion ;
    }

    public boolean checkIsForce() {
        return null != isForce && isForce ;
    }
}
