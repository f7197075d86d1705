package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class CarSrcExtendsInfo extends DriverBaseNetEntity {


    /**
     * accountId
     */
    public String accountId;

    /**
     * carrierId
     */
    public String carrierId;


    /**
     * belongId	所属
     */

    public String belongId;


    /**
     * VARCHAR(10)	否
     * 运费时间模型：
     * H 小时； D 天； W周,分别表示：按小时，天，周
     */
    public String timeMode;


    /**
     * 公司名称
     */
    public String carrierName;


    public CarSrcExtendsInfo() {

    }

    /**
     * Uses the same id for accountId and carrierId, so the account is treated as its own carrier.
     */
    public CarSrcExtendsInfo(String accountId) {
        this.accountId = accountId;
        this.carrierId = accountId;
    }

}
