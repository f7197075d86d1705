package com.iss.ua.common.intf.ui;

import android.content.Context;

import java.util.List;

/**
 * The list adapter of CommonAdapter, under the name these adapters use.
 */
public abstract class SingleLayoutAdapter<T> extends CommonAdapter<T> {
    public SingleLayoutAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public SingleLayoutAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
    }
}
