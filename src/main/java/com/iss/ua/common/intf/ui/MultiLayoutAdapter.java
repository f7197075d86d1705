package com.iss.ua.common.intf.ui;

import android.content.Context;

import java.util.List;

/**
 * The list adapter of CommonAdapter, under the name these adapters use.
 */
public abstract class MultiLayoutAdapter<T> extends CommonAdapter<T> {
    public MultiLayoutAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public MultiLayoutAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
    }
}
