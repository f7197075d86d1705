/*
 * An immutable pair of inclusive bounds with no view logic. This package's WheelView reads both
 * bounds to build the adapter it actually displays.
 */
package com.iss.ua.common.component.selectdatetimeview.wheeltime;

/**
 * 数字滚轮的取值范围 minValue 到 maxValue（含）
 */
public class NumericWheelAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
