/*
 * Holds the status code and message parsed from an entity-creation reply. Status 0 and status 3005
 * both count as usable.
 */
package com.iss.lec.common.services;

import com.iss.ua.common.entity.Entity;

/**
 * 百度创建实体
 */


public class BaiDuIotEntity extends Entity{
    public static final int CREATE_SUCCESS = 0; //!< 创建成功

    public static final int CREATE_FAIL_EXISTS_ENTITY = 3005; //!< 实体已存在

    /**
     * 响应状态码
     */
    public Integer status;
    /**
     * 对返回值的附加说明
     */
    public String message;

}
