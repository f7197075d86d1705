/*
 * Describes an insurance record: ids, shipment and insurance times, status fields, quoted fee and
 * poundage, start and end addresses and the insured goods. showInsuranceStatus reads filterStatus
 * rather than the numeric status field, and maps it through InsuranceStatuses to localized text.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;

import com.iss.lec.sdk.AppResources;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.List;

/**
 * 保险
 *
 */
public class Insurance extends DriverBaseNetEntity {
    public String insuranceId;
    public String insuranceNo;
    public Long shipmentDate;//	String(20)	否	装货时间
    public Long insuranceDate;//	String(20)	否	保险时间
    public String filterStatus;//	Int(5)	否	 状态
    public Integer status;//	Int(5)	否	 0：草稿，1：已提交,2：已确认
    public Integer type;//	Int(5)	否	类型 0：分配，1：抢单
    public Double insuredAmount;//	String(10)	否	报价保险费用
    public Double insuredPoundage;//	String(10)	否	报价手续费
    public Address startAddr;
    public Address endAddr;

    public List<GoodsInsuranceParam> goodsParams;

    public String showInsuranceStatus(Context context) {
        // Starts empty, so "01", null or any unknown code returns an empty string rather than
        // null.
        String show = "";
        if (InsuranceStatuses.Status02.equals(filterStatus)) {
            show = context.getString(AppResources.StringRes.insurance_success);
        } else if (InsuranceStatuses.Status03.equals(filterStatus)) {
            show = context.getString(AppResources.StringRes.insurance_handing);
        } else {
            if (InsuranceStatuses.Status04.equals(filterStatus)) {
                show = context.getString(AppResources.StringRes.insurance_back_success);
            }
        }
        return show;
    }

    /**
     * 视图获取后台定义的状态--注意与其他模块的状态区别对待
     */
    public static final class InsuranceStatuses {
        /**
         * Has no branch in showInsuranceStatus and therefore displays as an empty string.
         */
        public static final String Status01 = "01";

        /** 投保成功 */
        public static final String Status02 = "02";

        /** 处理中 */
        public static final String Status03 = "03";

        /** 已退保 */
        public static final String Status04 = "04";
    }
}
