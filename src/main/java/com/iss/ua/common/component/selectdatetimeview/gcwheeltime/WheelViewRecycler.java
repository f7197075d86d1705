/*
 * Keeps item views that a wheel's layout no longer shows, so they can be reused. recycleItems
 * removes each child whose item index the ItemVisibilityFilter rejects and files it in one of two
 * lazily created pools: views for real items, or for positions outside the data when the wheel
 * does not wrap. getItemView and getEmptyItemView return pooled views first in, first out, and
 * clearAll empties both.
 */
package com.iss.ua.common.component.selectdatetimeview.gcwheeltime;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class WheelViewRecycler {
    private GcWheelView wheelView;
    private List<View> outOfRangeViews;
    private List<View> inRangeViews;

    public WheelViewRecycler(GcWheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * Takes from the head, so views come back in recycling order; null when the pool is empty or
     * not yet created.
     */
    private View pollView(List<View> collection) {
        View v = null;

        if (collection != null && collection.size() > 0) {
            v = collection.get(0);
            collection.remove(0);
        }

        return v;
    }

    private List<View> appendView(View v, List<View> collection) {
        if (collection == null) {
            collection = new LinkedList<View>();
        }

        collection.add(v);
        return collection;
    }

    /**
     * On a wrapping wheel every index maps onto an item, so all views go to the in-range pool.
     */
    private void addRecycledView(View v, int itemIndex) {
        int index = itemIndex;
        int count = wheelView.getViewAdapter().getItemsCount();

        if (!(index >= 0 && index < count) && !wheelView.isCyclic()) {
            outOfRangeViews = appendView(v, outOfRangeViews);
        } else {
            while (index < 0) {
                index += count;
            }
            index %= count;
            inRangeViews = appendView(v, inRangeViews);
        }
    }

    /**
     * 回收布局中不可见的项，返回回收后的首项索引
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemVisibilityFilter range) {
        // index tracks the item shown by child i; after a removal i stays put because the next
        // child shifts into it, and a removal at position 0 moves firstItem on, e.g. firstItem 5
        // with children 5, 6, 7 and items 5 and 6 hidden returns 7.
        int index = firstItem;
        for (int i = 0; i < layout.getChildCount(); ) {
            if (!range.isItemVisible(index)) {
                addRecycledView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                if (i == 0) { // first item
                    firstItem++;
                }
            } else {
                i++; // go to next item
            }
            index++;
        }
        return firstItem;
    }

    public View getItemView() {
        return pollView(inRangeViews);
    }

    public View getEmptyItemView() {
        return pollView(outOfRangeViews);
    }

    public void clearAll() {
        if (inRangeViews != null) {
            inRangeViews.clear();
        }
        if (outOfRangeViews != null) {
            outOfRangeViews.clear();
        }
    }
}
