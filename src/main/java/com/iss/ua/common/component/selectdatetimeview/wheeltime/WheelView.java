/*
 * Adapts GcWheelView to this package's types. The label and text size are stored on the view, so
 * they apply whether they are set before or after setAdapter. setAdapter turns a plain range into
 * a labelled numeric view adapter. Listeners of this package's types are wrapped, so their
 * callbacks receive this WheelView.
 */
package com.iss.ua.common.component.selectdatetimeview.wheeltime;

import android.content.Context;
import android.util.AttributeSet;

import com.iss.ua.common.component.selectdatetimeview.gcwheeltime.GcWheelView;

/**
 * 数字滚轮：与 GcWheelView 同一实现，取值范围、单位文字和字号设在滚轮上。
 */
public class WheelView extends GcWheelView {

    /**
     * The adapter built by the last setAdapter call, or null before the first call.
     */
    private com.iss.ua.common.component.selectdatetimeview.gcwheeltime.adapter.NumericWheelAdapter viewAdapter;
    private String label;
    private int textSize;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        // Each call builds a fresh adapter from the range and copies the stored label and size
        // into it.
        viewAdapter = new com.iss.ua.common.component.selectdatetimeview.gcwheeltime.adapter.NumericWheelAdapter(
                getContext(), adapter.getMinValue(), adapter.getMaxValue());
        viewAdapter.setLabel(label);
        // A size of 0 or less leaves the adapter's own default.
        if (textSize > 0) {
            viewAdapter.setTextSize(textSize);
        }
        setViewAdapter(viewAdapter);
    }

    public void setLabel(String label) {
        this.label = label;
        // Before setAdapter, the value is only stored and is applied when the adapter is built.
        if (viewAdapter != null) {
            viewAdapter.setLabel(label);
        }
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        if (viewAdapter != null) {
            viewAdapter.setTextSize(textSize);
        }
    }

    /**
     * This overload takes this package's listener type and registers a wrapper with GcWheelView
     * that converts the wheel argument.
     */
    public void addChangingListener(final OnWheelChangedListener listener) {
        super.addChangingListener(new com.iss.ua.common.component.selectdatetimeview.gcwheeltime.OnWheelChangedListener() {
            @Override
            public void onChanged(GcWheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }

    public void addScrollingListener(final OnWheelScrollListener listener) {
        super.addScrollingListener(new com.iss.ua.common.component.selectdatetimeview.gcwheeltime.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(GcWheelView wheel) {
                listener.onScrollingStarted(WheelView.this);
            }

            @Override
            public void onScrollingFinished(GcWheelView wheel) {
                listener.onScrollingFinished(WheelView.this);
            }
        });
    }
}
