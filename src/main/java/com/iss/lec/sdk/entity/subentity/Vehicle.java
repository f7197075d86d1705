/*
 * Holds one vehicle record as String fields and turns its vehicleClass and goodsType codes into
 * display names taken from the app's string resources. Both show methods look up a resource
 * through the given Context. Each first handles null, then matches the code against the private
 * constants in the nested CarTypes and GoodsTypes classes. A code that matches no constant falls
 * back to the van name or the normal goods name, so every input maps to some name. EnableStatus
 * lists the "1" and "0" values for enableStatus.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;

import com.iss.lec.sdk.AppResources;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.ua.common.util.SharedPrefsUtils;

/**
 * 车辆信息
 * 
 *
 */
public class Vehicle extends DriverBaseNetEntity implements SharedPrefsUtils.PrefsEntity {

    /**
     * 车辆id
     */
    public String vehicleId;

    /**
     * 车牌号
     */
    public String vehicleNo;

    /**
     * 司机
     */
    public String carNo;

    /**
     * 可用重量T
     */
    public String availableVehicleWeight;

    /**
     * 可用容量m3
     */
    public String availableVehicleCapacity;

    public String deliveryAddress;

    public String arrivalAddress;

    /**
     * 车所在地址
     */
    public String currentAddress;

    /**
     * 车辆类型
     * {@link CarTypes}
     */
    public String vehicleClass;

    /**
     * 创建用户code
     */
    public String createBy;

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 上次更新人
     */
    public String lastUpdateBy;

    /**
     * 上次更新时间
     */
    public String lastUpdateTime;

    /**
     * 是否有效
     * {@link EnableStatus}
     */
    public String enableStatus;

    public String effectiveTime;

    /**
     * 货物类型
     * {@link GoodsTypes}
     */
    public String goodsType;

    /**
     * 司机联系人姓名
     */
    public String contactName;

    /**
     * 司机联系人电话
     */
    public String contactPhone;

    /**
     * 备注
     */
    public String remark;

    /**
     * @param context
     * @return 车辆类型的显示名称
     */
    public String showCarType(Context context) {
        // The null check has to come before the switch, because switching on a null String throws
        // NullPointerException; null gets the van name, the same as the default.
        if (vehicleClass == null) {
            return context.getResources().getString(AppResources.StringRes.car_type_van);
        }
        // A String switch matches with equals, so case and spacing count: "FLAT" gives the flat
        // name, while "flat" or " FLAT" falls to default. The CarTypes constants are private but
        // still usable here, because a top-level class can read the private members of its nested
        // classes; code outside Vehicle cannot name them.
        switch (vehicleClass) {
            case CarTypes.VAN:
                return context.getResources().getString(AppResources.StringRes.car_type_van);
            case CarTypes.FLAT:
                return context.getResources().getString(AppResources.StringRes.car_type_flat);
            case CarTypes.HIGH:
                return context.getResources().getString(AppResources.StringRes.car_type_high);
            case CarTypes.LOW:
                return context.getResources().getString(AppResources.StringRes.car_type_low);
            case CarTypes.REFRIGERATOR:
                return context.getResources().getString(AppResources.StringRes.car_type_refrigerator);
            case CarTypes.CUSTOMS:
                return context.getResources().getString(AppResources.StringRes.car_type_customs);
            // Unknown codes are shown as van, so a new or misspelled value displays as a van
            // instead of failing.
            default:
                return context.getResources().getString(AppResources.StringRes.car_type_van);
        }
    }

    /**
     * @param context
     * @return 货物类型的显示名称
     */
    public String showGoodsType(Context context) {
        // A null goodsType takes the normal name here, before the switch, which would otherwise
        // throw NullPointerException.
        if (goodsType == null) {
            return context.getResources().getString(AppResources.StringRes.goods_type_normal);
        }
        // Each GoodsTypes constant except SHAPED maps to its own resource, and matching is exact
        // and case-sensitive, as in showCarType. For example, "FROZEN" yields goods_type_frozen,
        // while "Frozen" reaches default and yields goods_type_normal.
        switch (goodsType) {
            case GoodsTypes.NORMAL:
                return context.getResources().getString(AppResources.StringRes.goods_type_normal);
            case GoodsTypes.VALUABLES:
                return context.getResources().getString(AppResources.StringRes.goods_type_valuables);
            case GoodsTypes.FROZEN:
                return context.getResources().getString(AppResources.StringRes.goods_type_frozen);
            case GoodsTypes.BULK:
                return context.getResources().getString(AppResources.StringRes.goods_type_bulk);
            case GoodsTypes.BONDED:
                return context.getResources().getString(AppResources.StringRes.goods_type_bonded);
            case GoodsTypes.BOTTLED:
                return context.getResources().getString(AppResources.StringRes.goods_type_bottled);
            case GoodsTypes.FRESH:
                return context.getResources().getString(AppResources.StringRes.goods_type_fresh);
            case GoodsTypes.SHAPED:// 有型货物按一般货物显示
                return context.getResources().getString(AppResources.StringRes.goods_type_normal);
            // Unrecognised codes share the normal name with null and SHAPED, so three different
            // inputs display alike and the shown name alone cannot tell them apart.
            default:
                return context.getResources().getString(AppResources.StringRes.goods_type_normal);
        }
    }

    /**
     * 车辆有效性
     */
    public static class EnableStatus {

        /**
         * 有效
         */
        public static final String ENABLED = "1";

        /**
         * 无效
         */
        public static final String DISABLED = "0";
    }

    /**
     * 货物类型
     */
    public static class GoodsTypes {

        /**
         * 一般货物
         */
        private static final String NORMAL = "NORMAL";

        /**
         * 贵重物品
         */
        private static final String VALUABLES = "VALUABLES";

        /**
         * 冻存类货物
         */
        private static final String FROZEN = "FROZEN";

        /**
         * 散货
         */
        private static final String BULK = "BULK";

        /**
         * 保税
         */
        private static final String BONDED = "BONDED";

        /**
         * 瓶装
         */
        private static final String BOTTLED = "BOTTLED";

        /**
         * 鲜活
         */
        private static final String FRESH = "FRESH";

        /**
         * 有型货物
         */
        private static final String SHAPED = "SHAPED";
    }

    /**
     * 车辆类型
     */
    public static class CarTypes {

        /**
         * 厢式车
         */
        private static final String VAN = "VAN";

        /**
         * 栏板车
         */
        private static final String FLAT = "FLAT";

        /**
         * 高栏车
         */
        private static final String HIGH = "HIGH";

        /**
         * 低栏车
         */
        private static final String LOW = "LOW";

        /**
         * 冷藏车
         */
        private static final String REFRIGERATOR = "REFRIGERATOR";

        /**
         * 关单车
         */
        private static final String CUSTOMS = "CUSTOMS";
    }
}
