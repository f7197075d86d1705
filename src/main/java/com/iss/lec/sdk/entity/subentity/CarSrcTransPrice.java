/*
 * Freight pricing data together with static helpers for unit scaling and range handling. The
 * paired converters scale by 1,000 or 1,000,000 in opposite directions. Null, empty or unparseable
 * input yields 0 rather than an exception. parseCommitRange and restoreRange are inverses for the
 * last band of a CarSrcInterval list: the first writes the open upper bound as "-1" and the second
 * turns it back into null. Both return new lists of cloned elements and leave their input
 * untouched.
 */
package com.iss.lec.sdk.entity.subentity;

import android.text.TextUtils;

import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CarSrcTransPrice extends Entity {


    public static double converKm2mUnit(String carSrcMinPrice) {

        // Empty or null input returns 0. Text that Double.valueOf rejects is logged and also
        // returns 0. For example, "2500" gives 2.5.
        double minPriceByTkm = 0;

        try {

            if (!TextUtils.isEmpty(carSrcMinPrice)) {

                minPriceByTkm = Double.valueOf(carSrcMinPrice);
                minPriceByTkm = minPriceByTkm / 1000;    //由tkm 换成 mtk单位
            }

        } catch (NumberFormatException e) {
            Logger.e("converKm2mUnit tkm 参数错误", new String[0]);
        }

        return minPriceByTkm;
    }


    /**
     * 公斤米
     */
    public static double converTKM2KgM(String carSrcMinPrice) {

        // Divides by 1,000,000, so "3000000" gives 3.0. Null, empty or unparseable text gives 0.
        double weightRangePrice = 0;

        try {

            if (!TextUtils.isEmpty(carSrcMinPrice)) {

                weightRangePrice = Double.valueOf(carSrcMinPrice);
                weightRangePrice = weightRangePrice / (1000 * 1000);    //由tkm 换成 t/k单位
            }

        } catch (NumberFormatException e) {
            Logger.e("converTKM2KgM tkm 参数错误", new String[0]);
        }

        return weightRangePrice;
    }

    /**
     * 米公里单位
     */
    public static double converM2KmUnit(final Double minPrice) {

        // This is the inverse of converKm2mUnit. It multiplies by 1000, so 2.5 gives 2500.0, and a
        // null argument gives 0.
        double minPriceByTkm = 0;

        if (null != minPrice) {
            minPriceByTkm = minPrice * 1000;    //由tkm 换成 mtk单位
        }

        return minPriceByTkm;
    }

    public Double minPrice;    //模拟计价      最低运费

    public Double heavyGoodsPrice;     //重货基价（元/t.km）           公斤*公里

    public Double lightGoodsPrice;    //轻货基价(元/m³.km)            米*公里

    /**
     * Each band's bounds and price are Strings, and the last band may be open-ended.
     */
    public List<CarSrcInterval> weightRangePrice;   //与公里数组对应，不同重量区的单位公里运价（元）    公里 去对应 公斤

    public List<CarSrcInterval> volumeRangePrice;   //与公里数组对应，不同体积区的单位公里运价（元）   公里 对应 体积

    public Double volume2WeightRatio;     //体积/重量换算



    public Double charteredDistanceThreshold;  //包车距离阈值(包车模式下该参数所有者必须填写)

    public Double charteredUnitPrice;  //整车单价(元)

    /**
     * 一口价
     */
    public String charteredPrice;

    /**
     * This is the inverse of converTKM2KgM. It multiplies by 1,000,000, so 3.0 gives 3000000.0,
     * and null gives 0.
     */
    public static double converKgM2TKm(Double weightRangePrice) {

        if (null != weightRangePrice) {

            return weightRangePrice * 1000 * 1000;   //由t/k 换成tkm单位
        }

        return 0;
    }


    public static double changeKm2M(final Double minPriceByKm) {

        if (null != minPriceByKm) {
            // Same factor as converM2KmUnit. For example, 1.2 gives 1200.0.
            return minPriceByKm * 1000;  //由km 换成m 单位
        }
        return 0;

    }

    public static double changeM2Km(final Double minPriceByKm) {

        if (null != minPriceByKm) {
            // Same factor as converKm2mUnit, but it takes a Double. For example, 1200.0 gives 1.2.
            return minPriceByKm / 1000;  //由m 换成km 单位
        }
        return 0;

    }


    /**
     * 对车源运费的时间区间分割做一些操作
     */
    public static List<CarSrcInterval> parseCommitRange(final List<CarSrcInterval> rangeArr) {

        // A null or empty input returns a new empty list, never null.
        List<CarSrcInterval> carSrcIntervals = new ArrayList<CarSrcInterval>();

        if (null != rangeArr && rangeArr.size() > 0) {

            for (int i = 0; i < rangeArr.size(); i++) {

                try {

                    CarSrcInterval carSrcIntervalTemp = rangeArr.get(i).clone();

                    // Only the last band gets "-1", and only when its rangeEnd is null. For
                    // example, [0–100, 100–null] becomes [0–100, 100–"-1"]. A null end on any
                    // earlier band stays null.
                    if (carSrcIntervalTemp.rangeEnd == null && i == (rangeArr.size() - 1)) {
                        carSrcIntervalTemp.rangeEnd = CarSrcInterval.RANGE_MAX_UP;
                    }

                    carSrcIntervals.add(carSrcIntervalTemp);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

        }

        return carSrcIntervals;
    }


    /**
     * 将服务器的传过来的数据重新复原
     */
    public static List<CarSrcInterval> restoreRange(final List<CarSrcInterval> range) {
        List<CarSrcInterval> carSrcIntervals = new ArrayList<CarSrcInterval>();

        if (null != range && range.size() > 0) {

            for (int i = 0; i < range.size(); i++) {

                try {

                    CarSrcInterval carSrcIntervalTemp = range.get(i).clone();

                    // Only the last band is checked. A "-1" on any earlier band is kept as it is.
                    if (i == (range.size() - 1)) {

                        if (CarSrcInterval.RANGE_MAX_UP.equals(carSrcIntervalTemp.rangeEnd)) {

                            carSrcIntervalTemp.rangeEnd = null;
                        }

                    }

                    carSrcIntervals.add(carSrcIntervalTemp);

                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

        }
        return carSrcIntervals;
    }


}
