/*
 * Extends the shared numeric adapter with an optional unit label appended to each item's text. Its
 * range can also be changed after construction.
 */
package com.iss.ua.common.component.selectdatetimeview.gcwheeltime.adapter;

import android.content.Context;

/**
 * 数字滚轮适配器：minValue 到 maxValue（含），每项为数字加单位文字；范围可改。
 */
public class NumericWheelAdapter extends com.iss.lec.common.component.wheelview.adapter.NumericWheelAdapter {

    private String label;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context, minValue, maxValue);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context, minValue, maxValue, format);
    }

    @Override
    public CharSequence getItemText(int index) {
        CharSequence text = super.getItemText(index);
        // The label is appended only when both the text and the label are non-null; for example,
        // "12" with label "h" gives "12h".
        return text != null && label != null ? text + label : text;
    }

    public void setLabel(String label) {
        this.label = label;
        // Both setters call notifyDataSetChanged so observers learn of the new text or range.
        notifyDataSetChanged();
    }

    public void setRange(int minValue, int maxValue) {
        // Writes the inherited bounds directly, and both ends stay inclusive.
        this.minValue = minValue;
        this.maxValue = maxValue;
        notifyDataSetChanged();
    }

    public int getMinValue() {
        return minValue;
    }
}
