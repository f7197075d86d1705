package com.iss.ua.common.intf.ui;

import android.content.Context;

import java.util.List;

/**
 * The list adapter of CommonAdapter, under the name these adapters use.
 */
public abstract class BaseViewTypeAdapter<T> extends CommonAdapter<T> {
    public BaseViewTypeAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public BaseViewTypeAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
    }
}
