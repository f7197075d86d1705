/*
 * Maps a pick-up time type code from the nested PickUpTimeTypes constants to a localized label,
 * and the class itself can be saved through shared preferences. showPickUpTimeType is static, so
 * it needs a Context but no GoodsSource instance.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;

import com.iss.lec.sdk.AppResources;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;
import com.iss.ua.common.util.SharedPrefsUtils;

/**
 * 货源实体类
 *
 */
public class GoodsSource extends DriverBaseNetEntity implements SharedPrefsUtils.PrefsEntity {


    /** 出车时间类型 */
    public static final class PickUpTimeTypes {
        /** 当天上午出车 */
        public static final String DayOfMorning = "05";
        /** 次日出车 */
        public static final String DayBefore = "01";
        /** 次个工作日出车 */
        public static final String DayBeforeWorkday = "02";
        /** 当天下午出车 */
        public static final String DayOfAfternoon = "06";
        /** 次个自然日出车 */
        public static final String DayBeforeWeekday = "03";
        /** 当天出车 */
        public static final String Day = "04";
    }

    /**
     * context must be non-null, since every branch calls getString on it.
     */
    public static String showPickUpTimeType(String typeCode, Context context) {
        // A null code is treated as DayBefore ("01"), because a switch on a null String would
        // throw NullPointerException.
        if (typeCode == null) {
            typeCode = PickUpTimeTypes.DayBefore;
        }

        String show;
        // Each known code picks its own string resource; for example "06" yields the
        // day_of_afternoon text.
        switch (typeCode) {
            case PickUpTimeTypes.DayBefore:
                show = context.getString(AppResources.StringRes.day_before);
                break;
            case PickUpTimeTypes.DayBeforeWorkday:
                show = context.getString(AppResources.StringRes.day_before_workday);
                break;
            case PickUpTimeTypes.DayBeforeWeekday:
                show = context.getString(AppResources.StringRes.day_before_weekday);
                break;
            case PickUpTimeTypes.Day:
                show = context.getString(AppResources.StringRes.day);
                break;
            case PickUpTimeTypes.DayOfMorning:
                show = context.getString(AppResources.StringRes.day_of_morning);
                break;
            case PickUpTimeTypes.DayOfAfternoon:
                show = context.getString(AppResources.StringRes.day_of_afternoon);
                break;
            // Any code outside the six constants, such as "07", gets the same day_before label as
            // null input.
            default:
                show = context.getString(AppResources.StringRes.day_before);
                break;
        }
        return show;
    }
}
