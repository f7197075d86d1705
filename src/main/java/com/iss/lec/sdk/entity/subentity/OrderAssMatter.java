/*
 * Holds a note item's attribute code and checked state on top of DriverBaseNetEntity and turns the
 * attribute code into a localized label.
 */
package com.iss.lec.sdk.entity.subentity;

import android.content.Context;

import com.iss.lec.sdk.AppResources;
import com.iss.lec.sdk.entity.DriverBaseNetEntity;

/**
 * Description: 注意事项实体
 */

public class OrderAssMatter extends DriverBaseNetEntity{
    // 是否指定时效
    public static final int ATTR_ONTIME = 4;
    public static final int ATTR_NO_OTHER = 2;

    public static class CheckedStateCode{
        public static final int STATE_UNCHECKED = 0;
        public static final int STATE_CHECKED = 1;
    }

    public Integer attr;        // 属性
    public Integer isChecked;   // 状态

    public String getAttrStr(Context ctx) {
        // Only ATTR_NO_OTHER (2) and ATTR_ONTIME (4) get labels; a null attr or any other code
        // returns null, and isChecked is not read here.
        String str = null;
        if ( attr != null ) {
            switch (attr) {
                case ATTR_NO_OTHER:
                    str = ctx.getResources().getString(AppResources.StringRes.order_ass_other_no_fix_goods);
                    break;
                case ATTR_ONTIME:
                    str = ctx.getResources().getString(AppResources.StringRes.order_ass_other_must_on_time);
                    break;
                default:
                    break;
            }
        }
        return str;
    }
}
