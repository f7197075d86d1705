/*
 * Each conversion reads the current DisplayMetrics. For example, with density 2.0 and
 * scaledDensity 2.6 (font scale 1.3), dpToPx of 10 gives 20, and dpToSp of 13 goes 13dp to 26px to
 * 10sp.
 */
package com.iss.ua.common.util.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕单位换算，结果四舍五入为整数
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * metrics(context).density);
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / metrics(context).density);
    }

    public static int pxToSp(Context context, float px) {
        return Math.round(px / metrics(context).scaledDensity);
    }

    /**
     * dp 换算为 sp：同样的像素对应的字号
     */
    public static int dpToSp(Context context, float dp) {
        return pxToSp(context, dp * metrics(context).density);
    }

    /**
     * dp 换算为 pt（1pt = 1/72 英寸）
     */
    public static int dpToPt(Context context, float dp) {
        DisplayMetrics dm = metrics(context);
        // The pixel count is divided by the horizontal physical dots per inch and scaled by 72
        // points per inch. With density 2 and xdpi 320, 16dp becomes 32px, then 7.2, rounded to
        // 7pt.
        return Math.round(dp * dm.density * 72f / dm.xdpi);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
