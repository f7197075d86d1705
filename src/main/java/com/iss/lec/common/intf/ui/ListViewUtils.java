package com.iss.lec.common.intf.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a ListView nested in a scrolling parent to the full height of its rows.
 */
public class ListViewUtils {

    public static void setListViewHeight(ListView listView) {
        setListViewHeightWithExtra(listView, 0);
    }

    /**
     * Height = all rows + the dividers between them + extra pixels; a list without adapter gets
     * just the extra.
     */
    public static void setListViewHeightWithExtra(ListView listView, int extra) {
        ListAdapter adapter = listView.getAdapter();
        int height = extra;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, listView);
                item.measure(0, 0);
                height += item.getMeasuredHeight();
            }
            height += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
    }
}
