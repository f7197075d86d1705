/*
 * Arranges children left to right and wraps to a new row when the next one would pass the right
 * edge. onMeasure measures each visible child with its margins and derives the total height from
 * the row count, and onLayout repeats the same walk to place each child; both skip GONE children.
 * Every row is given the height of the child being handled at that moment.
 */
package com.iss.lec.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.iss.lec.AppResources;

/**
 * 固定栅格布局
 *
 */

public class FixGridLayout extends ViewGroup{
    public FixGridLayout(Context context) {
        super(context);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected LayoutParams newDefaultParams() {
        // Children added without params get MATCH_PARENT both ways; XML children get this class's
        // params, which onLayout and onMeasure cast to.
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,    ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public LayoutParams newParams(AttributeSet xmlParams) {
        return new LayoutParams(getContext(), xmlParams);
    }

    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return newDefaultParams();
    }

    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet xmlParams) {
        return newParams(xmlParams);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        final int count = getChildCount();

        int c = 0;
        int width = 0;
        int height = 0;
        // Both paddings are fixed at zero, so the view's own padding does not shift the children.
        int xPadding = 0;
        int yPadding = 0;

        // 定位字符开始的位置
        int x = xPadding;
        int y = yPadding;

        for (int i = 0; i < count; i++) {

            View v = getChildAt(i);
            if (v.getVisibility() == View.GONE)
                continue;

            width = v.getMeasuredWidth();
            height = v.getMeasuredHeight();

            LayoutParams params = (LayoutParams) v.getLayoutParams();

            // x tracks the right edge of the current child, adding the left margin but not the
            // right. Example: leftMargin 10 and width 100 place the first child from 10 to 110.
            x += width + params.leftMargin;
            // cy is the child's bottom edge: row c ends at (c + 1) * height + topMargin, using
            // this child's height.
            int cy = y + height + c * height + params.topMargin;

            // 超出右边界时换行
            if (x > right - left) {
                x = xPadding + width;
                // The pre-increment moves to the next row before cy is computed; the wrapped child
                // starts at the left edge with no left margin.
                cy = y + (height * ++c) + height + params.topMargin;
            }

            v.layout(x - width, cy - height, x, cy);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int count = getChildCount();

        int height = 0;

        int c = 0;

        // 计算高度
        int bw = 0;
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);

            if (v.getVisibility() == View.GONE)
                continue;

            LayoutParams params = (LayoutParams) v.getLayoutParams();

            measureChildWithMargins(v, 0, 0, 0, 0);

            int childw = v.getMeasuredWidth() + params.leftMargin;
            childw += params.rightMargin;

            int childh = v.getMeasuredHeight() + params.topMargin
                    + params.bottomMargin;

            bw += childw;

            // Height is recomputed from the latest child, so the final value is the last visible
            // child's full height times the row count, or 0 with no visible children. Example:
            // width 300 and children of 100 with margins 10 and 10 give 120 each; the third pushes
            // bw to 360, so c becomes 1 and height is 2 * childh.
            height = childh + c * childh;

            // 换行后当前行宽度从该子视图重新累计
            if (bw > width) {
                c++;
                height = childh + c * childh;
                bw = childw;
            }
        }

        // The width is always the spec size, whatever the spec mode.
        setMeasuredDimension(width, height);

    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        //定位
        public int gravity = -1;

        public LayoutParams(int width, int height) {
            this(width, height, -1);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            // Index 0 of the fixLayout styleable is read as gravity, defaulting to -1, and the
            // array is recycled right after.
            TypedArray array = c.obtainStyledAttributes(attrs, AppResources.Styleables.fixLayout);
            gravity = array.getInt(0, -1);
            array.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
