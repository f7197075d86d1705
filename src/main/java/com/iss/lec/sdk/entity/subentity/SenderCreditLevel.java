/*
 * Plain data pairing a sender's credit value, kept as a string, with its level icon.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class SenderCreditLevel extends DriverBaseNetEntity {

    /** 信誉值 */
    public String totalVal;
    /** 会员信誉等级的等级图标 */
    public ImageVo creditImg;

}
