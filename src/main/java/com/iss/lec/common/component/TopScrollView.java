package com.iss.lec.common.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.iss.ua.common.util.res.ResourceUtils;

/**
 * 自定义顶级ScrollView
 */
public class TopScrollView extends ScrollView {

    private static final String TAG = "TopScrollView";

    /**
     * view 判断滚动位置
     */
    String scrollToViewId;

    /**
     * 判断滚动位置
     */
    int scrollOffset;

    /**
     * @param context
     * @param attrs
     */
    public TopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw,
            final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Posted so it runs after layout, when the child positions read below are current.
        post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(scrollToViewId)) {
                    View root = getChildAt(0);
                    View scrollToView = root
                            .findViewById(ResourceUtils.getViewId(
                                    getContext(), scrollToViewId));
                    if (scrollToView != null) {
                        // Lines up the target view's bottom with the bottom of the visible area.
                        // For a bottom of 1500 and a height of 800, the scroll y is 700.
                        int layoutViewBottom = scrollToView.getBottom()-h;
                        // Adds the tops of any layouts between the target view and the scroll content.
                        for (View p = scrollToView; p != root && p.getParent() != root; ) {
                            p = (View) p.getParent();
                            layoutViewBottom += p.getTop();
                        }
                        // ScrollView.scrollTo clamps both coordinates to the child's scrollable
                        // range.
                        scrollTo(w, layoutViewBottom);

                    }else {
                    	// 找不到要滚动到的View，就直接设置为传过来的数值
                    	scrollTo(w, oldh);
                    }
                } else {
                    // With no target id, the scroll y is taken from the old height.
                    scrollTo(w, oldh);
                }
            }
        });

    }


    /* (non-Javadoc)
    * @see android.widget.ScrollView#onTouchEvent(android.view.MotionEvent)
    */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Returns false without calling super, so dragging never scrolls this view. Only the
        // scrollTo calls above move it.
        return false;
    }

    /**
     * @param scrollToViewId 要滚动到的View的id名
     */
    public void setScrollToViewId(String scrollToViewId) {
        // The value is a view id name, resolved with ResourceUtils.getViewId. It takes effect on the
        // next size change.
        this.scrollToViewId = scrollToViewId;
    }

}
