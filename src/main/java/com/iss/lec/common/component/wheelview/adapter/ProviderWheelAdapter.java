/*
 * Wheel adapter whose row count and row text both come from a WheelItemProvider. Each index goes
 * straight to the provider with no range check here; getItemView asks only for indexes below
 * getItemsCount.
 */
package com.iss.lec.common.component.wheelview.adapter;

import android.content.Context;

import com.iss.lec.common.component.wheelview.WheelItemProvider;

/**
 * 由数据提供者提供条目的滚轮适配器
 */
public class ProviderWheelAdapter extends AbstractWheelAdapter {

    private WheelItemProvider provider;

    public ProviderWheelAdapter(Context context,WheelItemProvider provider) {
        super(context);
        this.provider = provider;
    }

    @Override
    protected  CharSequence  getItemText(int index) {
        return provider.getItemText(index);
    }

    public WheelItemProvider getProvider() {
        return provider;
    }

    @Override
    public int getItemsCount() {
        return provider.getItemCount();
    }
}
