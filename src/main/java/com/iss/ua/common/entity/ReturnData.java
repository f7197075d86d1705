/*
 * Loose holder for service return fields that do not fit a dedicated entity.
 */
package com.iss.ua.common.entity;

/**
 * 说明： ms 返回的数据不方便用单独一层对象描述时， 可以使用的字段
 */
public class ReturnData extends Entity
{
    public String attachID;

    /**
     * 电子签章保存到服务器成功后,服务器返回的电子签章在服务器的地址
     */
    public String strUrl;

    public String file;

    public String fileName;
    
    public String status;

    /**
     * Prints strUrl only, so the other fields do not appear when this object is logged.
     */
    @Override
    public String toString()
    {
        return "strUrl = " + strUrl;
    }
}
