/*
 * A network entity that adds common device parameters, a login token and permission keys to
 * NetEntity.
 */
package com.iss.lec.sdk.entity;

import com.iss.ua.common.entity.NetEntity;

import java.util.List;

public class DriverBaseNetEntity extends NetEntity {

    public CommonParam comParam;

    /**
     * 登录验证码
     */
    public String loginToken;


    /**
     * 用户权限验证
     */
    public List<String> permissionKeys;


}
