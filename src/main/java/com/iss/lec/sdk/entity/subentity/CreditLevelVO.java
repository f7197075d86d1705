/*
 * Plain data holder for a user's credit level, with an image, operation time, numeric total value
 * and user name.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * 信用等级
 */
public class CreditLevelVO extends DriverBaseNetEntity {
    public String Belong;
    public ImageVo creditImg;//图片
    public String operationTime;// Date    操作时间
    public Double totalVal;//信用等级
    public String userName;

    public CreditLevelVO() {}
}
