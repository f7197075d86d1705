/*
 * Deprecated record of a published vehicle offer, holding route, weight and volume ranges,
 * contact, driver and car data as public fields. Its one method, showSourceCarStatus, maps the
 * status code to text from AppResources.StringRes through a Context. The SourceCarStatus codes and
 * the default constants are string values for callers to compare against or fill in.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.sdk.AppResources;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.List;

@Deprecated
public class SourceCar extends DriverBaseNetEntity {

    /* 车源状态 */
    public static class SourceCarStatus {
        private SourceCarStatus() {
        }

        /**
         * Code "0" has no display text: showSourceCarStatus returns null for it, as for any
         * unlisted code.
         */
        public static final String none = "0";
        /** 发布中 */
        public static final String onPublish = "1";
        /** 已取消 */
        public static final String aborted = "2";
        /** 过期 */
        public static final String overdue = "3";
        /** 前台删除 */
        public static final String frontDeleted = "4";
        /** 后台删除 */
        public static final String adminDeleted = "5";
    }

    /**
     * Defaults are kept as strings to match the String price, length and address fields.
     */
    public static final String WHOLE_PRICE_DEFAULT = "0";
    public static final String CAR_LENGTH_DEFAULT = "0";
    public static final String END_ADDR_DEFAULT = "";

    /* 车辆trans_id */
    public String sourceNo;
    /* 运输类型 */
    public String flag;
    /* 车辆型号 */
    public String model;
    public String vehicleTransPrice;
    /* 始发地 */
    public String startAddr;
    /* 目的地 */
    public String endAddr;
    /* 目的地详细地址 */
    public String detailAddr;
    /* 重量范围 */
    public List<Interval> weights;
    /* 体积范围 */
    public List<Interval> volumes;
    /* 联系人信息 */
    public Contacter contacter;
    /* 车辆图片信息 */
    public List<ImageURI> pohotoList;
    /* 源车辆发布时间 */
    public String datetime;
    /* 有效期 */
    public String validity;
    public String minPrice;
    /* 零担价格 */
    public String wholeprice;
    /* 车源状态 */
    public String status;
    /* 车辆拒绝原因 */
    public String reasons;
    /* 司机账号信息 */
    public Account driver;
    /* 车辆信息 */
    public Car car;

    /**
     * Boxed coordinates, null until set.
     */
    public Double latitude;

    public Double longitude;



    public String showSourceCarStatus(Context context) {
        // Returns null for null, empty, "0" or unknown codes, so callers must check the result;
        // the five listed statuses each map to one resource, for example "3" to the overdue text.
        String showing = null;
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case SourceCarStatus.onPublish:
                    showing = context.getString(AppResources.StringRes.source_car_status_onpublish);
                    break;
                case SourceCarStatus.aborted:
                    showing = context.getString(AppResources.StringRes.source_car_status_aborted);
                    break;
                case SourceCarStatus.frontDeleted:
                    showing = context.getString(AppResources.StringRes.source_car_status_front_deleted);
                    break;
                case SourceCarStatus.overdue:
                    showing = context.getString(AppResources.StringRes.source_car_status_overdue);
                    break;
                case SourceCarStatus.adminDeleted:
                    showing = context.getString(AppResources.StringRes.source_car_status_admin_deleted);
                    break;
                default:
                    break;
            }
        }
        return showing;
    }
}
