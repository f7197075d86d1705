/*
 * Contact person record with name, mobile and phone numbers, post, department and QQ id.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 联系人

 */
public class Linkman extends DriverBaseNetEntity {
    public String name;
    public String mobile;
    public String post;
    public String dept;
    public String phone;
    public String qq;

}
