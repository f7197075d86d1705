/*
 * A contact-person record with post, department, name, phone, mobile and qq fields, all held as
 * strings.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class AccountLinkerEntity extends DriverBaseNetEntity {

    public String post;  //岗位

    public String mobile;

    public String dept;  //部门

    public String phone;

    public String name; //姓名
    public String qq;


}
