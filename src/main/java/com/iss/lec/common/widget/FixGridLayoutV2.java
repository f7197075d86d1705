/*
 * Flow layout like FixGridLayout, with an optional centred mode chosen by index 0 of the fixLayout
 * styleable. onMeasure stores the visible child count and the measured width in fields that
 * onLayout reads, so layout relies on a measure pass having run first. In centred mode the first
 * visible child sets one horizontal offset from how many children of its size fit across the
 * width, and every row, wrapped ones included, is shifted by that offset. Rows are also separated
 * by a top-margin gap added once per row.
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

public class FixGridLayoutV2 extends ViewGroup{
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_CENTER = 1;//居中
    /**
     * Set at the end of onMeasure; it stays 0 until the first measure pass.
     */
    private int containerWidth = 0;
    private int layoutMode;
    private int visibleCount = 0;//可见元素数

    public FixGridLayoutV2(Context context) {
        this(context,null);
    }

    public FixGridLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public FixGridLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.Styleables.fixLayout, defStyleAttr, 0);
        // Any value other than MODE_CENTER lays children out flush left.
        layoutMode=array.getInteger(0,MODE_DEFAULT);
        array.recycle();
    }

    private int getVisableChildCount(){
        int cnt = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == View.GONE)
                continue;
            cnt++;
        }
        return cnt;
    }

    protected LayoutParams newDefaultParams() {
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

        int moveSpace=0;
        boolean centered = false;
        int c = 0;
        int width = 0;
        int height = 0;
        int xPadding = 0;
        int yPadding = 0;

        // 定位字符开始的位置
        int x = xPadding;
        int y = yPadding;

        for (int i = 0; i < count; i++) {

            View v = getChildAt(i);
            if (v.getVisibility() == View.GONE)
                continue;

            // The measured size is used, so a change of content since the last layout is honoured.
            width = v.getMeasuredWidth();
            height = v.getMeasuredHeight();

            LayoutParams params = (LayoutParams) v.getLayoutParams();

            if(width==0){
                width=v.getMeasuredWidth();
            }
            if(height==0){
                height=v.getMeasuredHeight();
            }


            x += width + params.leftMargin;

            // 居中模式下只在第一个子视图处计算让位
            if(!centered && layoutMode==MODE_CENTER){
                // The centered flag limits this to the first visible child of each layout pass,
                // whose size and margins stand for every child.
                if(c==0){
                    // Example: containerWidth 360, width 100 and margins 10 give slots of 120, so
                    // at most 3 fit; with 2 visible children moveSpace is (360 - 2 * 110) / 2 =
                    // 70, and the first child spans 80 to 180.
                    int maxVisibleCnt = Math.min(containerWidth/(params.leftMargin+width+params.rightMargin),this.visibleCount);
                    //计算让位
                    moveSpace=(containerWidth-maxVisibleCnt*(params.leftMargin+width))/2;
                }


                // Clamped so the offset never pulls children left of the container edge.
                if(moveSpace<0){
                    moveSpace=0;
                }
                x+=moveSpace;

                centered=true;
            }


            //上下间距
            int cy = y + height + c * height + (c+1)*params.topMargin;

            if (x > right - left) {
                // Wrapped rows start at the same offset as the first row, with the left margin
                // included.
                x = xPadding + moveSpace+width + params.leftMargin;
                cy = y + (height * ++c) + params.topMargin * (c+1)+ height;
            }

            // Row c ends at (c + 1) * (height + topMargin): with height 40 and topMargin 8, a
            // child in row 1 spans 56 to 96.
            v.layout(x - width, cy - height, x, cy);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int count = getChildCount();

        int height = 0;

        // Counted here so onLayout can cap the centred count at the number of visible children.
        this.visibleCount=getVisableChildCount();

        int c = 0;

        // 计算高度
        int bw = 0;

        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);

            if (v.getVisibility() == View.GONE)
                continue;

            // The width is taken from the new measurement below.
            int childwidth = 0;

            LayoutParams params = (LayoutParams) v.getLayoutParams();

            measureChildWithMargins(v, 0, 0, 0, 0);

            if(childwidth==0){
                childwidth=v.getMeasuredWidth();
            }

            int childw = childwidth + params.leftMargin;
            childw += params.rightMargin;

            int childh = v.getMeasuredHeight() + params.topMargin
                    + params.bottomMargin;

            bw += childw;

            // As in FixGridLayout, the final height is the last visible child's full height,
            // margins included, times the row count.
            height = childh + c * childh;

            // 换行后当前行宽度从该子视图重新累计
            if (bw > width) {
                c++;
                height = childh + c * childh;
                bw = childw;
            }
        }

        containerWidth=width;
        setMeasuredDimension(width, height);

    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
