/*
 * Shows the consecutive integers minValue..maxValue, one per row, with index 0 as minValue. Text
 * comes from Integer.toString, or from String.format when a format is given: min 1, max 12 and
 * "%02d" give 12 rows, and row 0 reads "01".
 */
package com.iss.lec.common.component.wheelview.adapter;

import android.content.Context;

/**
 * 数字滚轮适配器  --- 数字
 */
public class NumericWheelAdapter extends AbstractWheelAdapter {

    //滚轮适配器的最大值和最小值
    public static final int DEFAULT_MAX_VALUE = 9;
    private static final int DEFAULT_MIN_VALUE = 0;

    protected int minValue;
    protected int maxValue;

    private String format;

    public NumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        CharSequence chars = null;
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            chars = (format != null) ?
                    String.format(format, value) : Integer.toString(value);
        }
        return chars;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 0..9 is 10 rows. If maxValue is below minValue the count is
        // not positive, and no row is shown.
        return maxValue - minValue + 1;
    }

}
