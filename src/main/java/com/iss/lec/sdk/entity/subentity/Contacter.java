/*
 * Contact entry with a name, phone and address, all strings.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class Contacter extends DriverBaseNetEntity {


    /**
     * 联系人标识
     */
    public String name;

    /**
     * 联系电话
     */
    public String tel;

    /**
     * 联系地址
     */
    public String addr;
}
