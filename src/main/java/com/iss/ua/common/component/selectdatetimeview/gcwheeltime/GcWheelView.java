/*
 * Builds on the base wheel view by subscribing once to its scroll events and fanning them out to
 * two local listener lists, passing this view as the wheel. lastItem holds the item from the
 * previous sync, so each change event carries old and new indices. The current index is also
 * pushed into an AbstractWheelAdapter for highlighting.
 */
package com.iss.ua.common.component.selectdatetimeview.gcwheeltime;

import android.content.Context;
import android.util.AttributeSet;

import com.iss.lec.common.component.wheelview.WheelScrollListener;
import com.iss.lec.common.component.wheelview.WheelView;
import com.iss.lec.common.component.wheelview.adapter.AbstractWheelAdapter;
import com.iss.lec.common.component.wheelview.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期时间滚轮：公共滚轮控件加上循环状态，以及带新旧值的改变监听和滚动监听；当前项高亮显示。
 */
public class GcWheelView extends WheelView {

    private boolean cyclic;
    /**
     * The current item as of the last sync; it becomes the old value of the next change event.
     */
    private int lastItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public GcWheelView(Context context) {
        this(context, null);
    }

    public GcWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GcWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This call passes a WheelScrollListener, so it reaches the base class method, not this
        // class's overload for OnWheelScrollListener.
        addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(GcWheelView.this);
                }
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(GcWheelView.this);
                }
            }

            @Override
            public void onChanged(WheelView wheel) {
                // For example, moving from item 3 to item 5 reports onChanged(this, 3, 5), and
                // lastItem becomes 5.
                int oldValue = lastItem;
                markCurrentItem();
                for (OnWheelChangedListener listener : changingListeners) {
                    listener.onChanged(GcWheelView.this, oldValue, lastItem);
                }
            }
        });
    }

    @Override
    public void setViewAdapter(WheelAdapter adapter) {
        super.setViewAdapter(adapter);
        // Resyncs lastItem to the new adapter without firing change listeners, so the next change
        // reports a correct old value.
        markCurrentItem();
    }

    @Override
    public void setCyclic(boolean cyclic) {
        // A local copy is kept because isCyclic reads this field.
        this.cyclic = cyclic;
        super.setCyclic(cyclic);
    }

    /**
     * The wheel moves to its new place at once, so the animation flag changes nothing.
     */
    public void setCyclic(boolean cyclic, boolean animation) {
        setCyclic(cyclic);
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Listeners added here receive the fanned-out events in the order they were added.
     */
    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void markCurrentItem() {
        lastItem = getCurrentItem();
        // Only AbstractWheelAdapter subclasses get the current index; other adapters are left
        // alone.
        if (getViewAdapter() instanceof AbstractWheelAdapter) {
            ((AbstractWheelAdapter) getViewAdapter()).setCurrentItem(lastItem);
        }
    }
}
