/*
 * Carries one vehicle-capacity listing: route endpoints with coordinates and administrative
 * divisions, vehicle and owner details, pricing rules and range configurations. Fields are public
 * and set directly; businessType starts as NORMAL, so a fresh instance already has a business
 * type. showSourceCarStatus turns the status field into display text using the SourceCarStatus
 * constants, and OwnerTypes names the two owner-type strings.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.sdk.AppResources;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;

import java.util.List;
import java.util.Map;

/**
 * 路运车源信息推送VO
 *
 */

public class HighwayCapacityInfoVo extends DriverBaseNetEntity {

    /**
     * Initial value for businessType; callers can still overwrite it with another value or with
     * null.
     */
    private static final String DEFAULT_BUSINESS_TYPE = "NORMAL";

    /** 车源编号 */
    public String vehicleId;
    /** 发车地址 */
    public String departureAddress;
    /** 到车地址 */
    public String arrivalAddress;
    /** 经度（高德） */
    public Double departureLng;
    /** 纬度（高德） */
    public Double departureLat;
    /** 经度（高德） */
    public Double arrivalLng;
    /** 纬度（高德） */
    public Double arrivalLat;
    /** 发车时间 */
    public String departureTime;
    /** 截止收货时间 */
    public String deadlineTime;
    /** 发车省 */
    public String departureProvince;
    /** 发车市/州 */
    public String departureCity;
    /** 发车县/区 */
    public String departureDistrict;
    /** 到车省 */
    public String arrivalProvince;
    /** 到车市/州 */
    public String arrivalCity;
    /** 到车县/区 */
    public String arrivalDistrict;
    /** 车辆牌照 */
    public String platNumbers;
    /** 车辆牌照 */
    public String license;
    /** 业务类型（NORMAL-通用：FINANCIAL-金融） */
    public String businessType = DEFAULT_BUSINESS_TYPE;
    /** 提供服务类型（SELF_LOADING-自装；LOADING_ASSISTANCE-需要装货帮助） */
    public String serviceType;
    /** 联系人 */
    public String contacts;
    /** 联系电话 */
    public String phoneNumber;
    /** 运力信息状态（INACTIVE：取消；ACTIVE：有效） */
    public String status;
    /** 车源和承运商类型（COMMON_CARRIERS-公司；INDIVIDUAL_CARRIERS-个人） */
    public String vehicleAndCarrierType;
    /** 发货点是否可以拼车 */
    public Boolean isAssemble;
    /** 车源所属人 */
    public String ownerKey;
    /** 车源所属人类型（公司、个人） */
    public String ownerType;
    /** 创建时间 */
    public String createTime;
    /** 更新时间 */
    public String updateTime;
    /** 是否是指定车源信息 */
    public Boolean isDesignate;
    /** 能源类型（CNG,LNG,LPG,DIESEL,GASOLINE,MOTOR） */
    public String powerType;
    /** 车长（4|17.55，近似值|实际值） */
    public String length;
    /** 车辆是否是绿色车辆 */
    public Boolean isGreenVehicle;
    /** 油耗 */
    public String avgFuel;
    /** 用户是否做过认证（0-没做认证，1-做过认证） */
    public String certification;
    /** 发货点配送区域范围 */
    public String departureShuttleScope;
    /** 到货点配送区域范围 */
    public String arrivalShuttleScope;
    /** 发货点配送区域集合 */
    public List<String> departureShuttleArea;
    /** 到货点配送区域集合 */
    public List<String> arrivalShuttleArea;
    /** 可运输货物大类（根据数据字典） */
    public List<String> goodsTypesAccepted;
    /** 重货单价 */
    public Double heavyGoodsPrice;
    /** 轻货单价 */
    public Double lightGoodsPrice;
    /** 包车距离阈值 */
    public Double charteredDistanceThreshold;
    /** 包车价格（阈值内） */
    public String charteredPrice;
    /** 包车单价(阈值外) */
    public Double charteredUnitPrice;
    /** 车辆附加信息字段（字典表获取） */
    public List<String> additionalInfo;
    /** 起运时间 */
    public String startTime;
    /** 结束时间 */
    public String endTime;
    /** 可装载时间(字典表查询) */
    public List<String> availableWeekdays;
    /** 车辆图片集合 */
    public List<UploadImageEntity> vehicleImage;
    /** 车的传输特征信息 */
    public Map<String, String> extraInfo;
    /** 体积换算重量的换算比如1方等于300公斤 */
    public Double volume2WeightRatio;
    /** 最低价格 */
    public Double minPrice;
    public String duration;
    /** 整车区间配置集合 */
    public List<CarSrcInterval> volumeRangePrice;
    /** 零担区间配置集合 */
    public List<CarSrcInterval> weightRangePrice;
    /** 整车可以运输的货运分类id */
    public List<RoadCarriers> roadCarriers;
    //---------------------


    /**
     * 获取车源订单的状态
     *
     * @param context Context
     * @return 状态文字，状态为空时返回 null
     */
    public String showSourceCarStatus(Context context) {
        // A null or empty status returns null instead of a label, so callers must handle a null
        // result; this check also keeps the switch below from throwing on null.
        if (TextUtils.isEmpty(status)) { return null; }
        String show;
        // ACTIVE maps to the on-publish label and INACTIVE to the aborted label.
        switch (status) {
            case SourceCarStatus.Active:
                show = context.getString(AppResources.StringRes.source_car_status_onpublish);
                break;
            case SourceCarStatus.Inactive:
                show = context.getString(AppResources.StringRes.source_car_status_aborted);
                break;
            // Every other value, including ALL or an unexpected string, also shows the aborted
            // label.
            default:
                show = context.getString(AppResources.StringRes.source_car_status_aborted);
                break;
        }
        return show;
    }

    /**
     * 车源状态
     * All="ALL";
     * Inactive="INACTIVE";
     * Active="ACTIVE";
     */
    public static class SourceCarStatus {
        /** 无效 */
        public static final String Inactive = "INACTIVE";

        /**
         * Private constructor, so the class serves only as a holder of constants.
         */
        private SourceCarStatus() {}

        /** 待抢 */
        public static final String Active = "ACTIVE";
        /**
         * ALL has no case in showSourceCarStatus and therefore displays as aborted.
         */
        public static final String All = "ALL";
    }

    /**
     * 车源所属人类型
     */
    public static final class OwnerTypes {
        /**
         * These two fields are static but not final, so an assignment anywhere changes the value
         * every reader sees.
         */
        public static String Personal = "PERSONAL";         //个人类型

        public static String Company = "COMPANY";        //公司类型

    }


}
