/*
 * Shows a fixed array as wheel rows. The count is the array length, and each row's text is the
 * element itself when it is a CharSequence, or its toString() otherwise. An index out of range
 * gives null, which getItemView shows as an empty row.
 */
package com.iss.lec.common.component.wheelview.adapter;

import android.content.Context;

/**
 * 数组滚轮适配器
 */
public class ArrayWheelAdapter<T> extends AbstractWheelAdapter {

    // 条目集合
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    /**
     * @param index 条目位置
     * @return 如果<code>T</code>属于<code>CharSequence</code>，则直接返回<code>items[index]</code> 否则将其转化为字符串
     */
    @Override
    public CharSequence getItemText(int index) {
        CharSequence chars = null;
        if (index >= 0 && index < items.length) {
            T item = items[index];
            chars = (item instanceof CharSequence) ?
                    (CharSequence) item : item.toString();
        }
        return chars;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
