package com.iss.ua.common.component.selectdatetimeview.gcwheeltime.adapter;

import android.content.Context;

import com.iss.lec.common.component.wheelview.adapter.AbstractWheelAdapter;

/**
 * 数字滚轮适配器：minValue 到 maxValue（含），每项为按格式输出的数字加单位文字。
 */
public class NumericWheelAdapter extends AbstractWheelAdapter {

    private int minValue;
    private int maxValue;
    private String format;
    private String label;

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
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return label != null ? text + label : text;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public void setLabel(String label) {
        this.label = label;
        notifyDataSetChanged();
    }

    public void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        notifyDataSetChanged();
    }

    public int getMinValue() {
        return minValue;
    }
}
