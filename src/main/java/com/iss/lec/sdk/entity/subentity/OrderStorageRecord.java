/*
 * Records one warehouse entry or exit of an order, with the store, operator, time, remark and a
 * status code. showStorageStatus turns that code into a localized label, returning null when the
 * code is missing or unknown.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;

import com.iss.lec.sdk.AppResources;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.ua.common.util.log.Logger;

public class OrderStorageRecord extends DriverBaseNetEntity {

    /**
     * 订单流水号
     */
    public String orderNo;
    /**
     * 时间
     */
    public String time;
    /**
     * 操作人
     */
    public String operator;
    /**
     * 备注
     */
    public String remark;
    /**
     * 库房
     */
    public String storeName;
    /**
     * 操作类型：入库还是出库
     */
    public String status;

    public String parkName;

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * "01" means out and "02" means in; showStorageStatus matches these exact strings against
     * status.
     */
    public static final class StorageStatusCode {
        /**
         * 出库
         */
        public static final String STORAGE_OUT = "01";
        /**
         * 入库
         */
        public static final String STORAGE_IN = "02";
    }

    /**
     * A null status returns null without logging. An unknown code such as "03" is logged as an
     * error and also returns null. The null check keeps the String switch from throwing
     * NullPointerException.
     */
    public String showStorageStatus(Context context) {
        String showStorageStr = null;

        if (status != null) {
            switch (status) {
                case StorageStatusCode.STORAGE_IN:
                    showStorageStr = context.getString(AppResources.StringRes.order_stroage_in);
                    break;
                case StorageStatusCode.STORAGE_OUT:
                    showStorageStr = context.getString(AppResources.StringRes.order_stroage_out);
                    break;
                default:
                    Logger.e("错误的出入库状态：" + status);
                    break;
            }
        }
        return showStorageStr;
    }

}
