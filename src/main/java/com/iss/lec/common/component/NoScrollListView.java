/*
 * Makes the list measure as tall as all of its items, instead of keeping a limited height and
 * scrolling.
 */
package com.iss.lec.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 *
 * 重新计算高度，使列表完整展开显示所有Item
 *
 */
public class NoScrollListView extends ListView {
    
	public NoScrollListView(Context context, AttributeSet set) {
        super(context, set);
    }

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two because a MeasureSpec keeps its mode in the top two
		// bits. AT_MOST with this large bound lets ListView add up the height of every child.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
