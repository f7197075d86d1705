/*
 * Carries wayBillReg, carReg and boxReg, each paired with a remark field; it holds data only.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 验证规则返回值
 * 
 *
 */
public class ValidateBeanVO extends DriverBaseNetEntity {

    public String wayBillReg;
    public String wayBillRemark;
    public String carReg;
    public String carRemark;
    public String boxReg;
    public String boxRemark;
}
