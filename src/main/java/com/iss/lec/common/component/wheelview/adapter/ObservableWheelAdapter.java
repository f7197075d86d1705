/*
 * Keeps the DataSetObserver list for a wheel adapter and fans change and invalidation events out
 * to it. The list is created on first registration, so notifying before any registration does
 * nothing.
 */
package com.iss.lec.common.component.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * 抽象类型实现 {@link WheelAdapter}
 */
public abstract  class ObservableWheelAdapter  implements  WheelAdapter{

    //  数据更改观察者
    private List<DataSetObserver> observers;

    @Override
    public void registerObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        // There is no duplicate check: an observer registered twice is called twice per event, and
        // unregisterObserver removes one entry at a time.
        observers.add(observer);
    }

    @Override
    public void unregisterObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * 通知数据更改
     */
    protected void notifyDataSetChanged() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }

    protected void notifyDataSetInvalidated() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onInvalidated();
            }
        }
    }

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        // Default of no empty view; AbstractWheelAdapter replaces it.
        return null;
    }
}
