/*
 * Draws the adapter's item views stacked around currentItem and shifted by scrollOffset. Each time
 * a whole item height is passed, currentItem moves, so the offset stays under one item. Drags call
 * doScroll directly; a fling runs a Scroller whose positions stepScroll replays frame by frame. On
 * release, or when a fling ends, justify animates to the nearest item, and finishScrolling then
 * clears the offset and notifies the listeners. The item height is measured lazily and is cached
 * until the adapter, its data or the size changes.
 */
package com.iss.lec.common.component.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.iss.lec.common.component.wheelview.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：竖直排列适配器的条目，当前条目居中；拖动或甩动滚动，停止后对齐到最近的条目。
 */
public class WheelView extends View {

    /**
     * Rows the measured height fits; onDraw draws one extra row on each side.
     */
    private int visibleItems = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 36;
    private static final int JUSTIFY_DURATION = 300;

    private WheelAdapter viewAdapter;
    /**
     * Clamped to count - 1, or to 0 when there are no items, whenever the adapter or its data
     * changes.
     */
    private int currentItem;
    private boolean cyclic;

    // 条目高度，0表示需重新测量
    private int itemHeight;
    // 内容相对当前条目向下的偏移（像素）
    private int scrollOffset;

    /**
     * scrolling spans a whole gesture from the first touch until finishScrolling, dragging lasts
     * only while a finger is down, and justifying only while the snap animation runs.
     */
    private boolean scrolling;
    private boolean dragging;
    private boolean justifying;
    private int itemAtScrollStart;
    /**
     * The Scroller's position at the previous frame, so that each frame passes only the difference
     * to doScroll.
     */
    private int lastScrollY;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();
    private final List<View> itemViews = new ArrayList<View>();
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();
    private final List<WheelSelectListener> selectListeners = new ArrayList<WheelSelectListener>();

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            stepScroll();
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = getItemsCount();
            if (currentItem >= count) {
                // For example, currentItem 5 with 3 items becomes 2, and with no items it becomes
                // 0.
                currentItem = Math.max(count - 1, 0);
            }
            itemHeight = 0;
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // Cached views are dropped, so the adapter builds new ones instead of reusing stale
            // ones.
            itemViews.clear();
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so a downward drag
                // gives a negative value and the negation moves the content down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling starts at y = 0, so frame deltas are measured from there.
                lastScrollY = 0;
                // Bounds the fling to one wheel length either way: 10 items of 100 px allow up to
                // 1000 px; with no items, one item height.
                int max = getItemHeight() * Math.max(getItemsCount(), 1);
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
                return true;
            }
        });
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerObserver(dataObserver);
        }
        // A running fling and the offset both refer to the old items, so both are cleared.
        scroller.forceFinished(true);
        scrollOffset = 0;
        itemViews.clear();
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(count - 1, 0);
        }
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item at once; an index outside the items wraps on a cyclic wheel and is ignored
     * otherwise. Scroll listeners hear onChanged, select listeners nothing.
     */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        scrollOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addSelectListener(WheelSelectListener listener) {
        selectListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps the index into range: with 5 items, -1 becomes 4 and 7 becomes 2.
            index = (index % count + count) % count;
        }
        // onChanged fires only on a real change, not when the same index is set again.
        if (index != currentItem) {
            currentItem = index;
            for (WheelScrollListener listener : scrollingListeners) {
                listener.onChanged(this);
            }
        }
    }

    private int getItemHeight() {
        if (itemHeight == 0) {
            // Measures the current item through slot 0's cached view; onDraw rebinds that slot to
            // its own row on the next pass.
            View view = getItemsCount() > 0 ? obtainItemView(0, Math.min(currentItem, getItemsCount() - 1)) : null;
            itemHeight = view != null ? view.getMeasuredHeight() : 0;
            if (itemHeight <= 0) {
                // Falls back to 36 dp when there is no view or it measured zero, e.g. 108 px at
                // density 3.
                itemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    /**
     * Gets the view of the item from the adapter, reusing the view drawn last time in the same
     * slot, and measures it to the wheel's width.
     */
    private View obtainItemView(int slot, int index) {
        // Pads the list with nulls so the slot exists; a new slot gives the adapter no view to
        // reuse.
        while (itemViews.size() <= slot) {
            itemViews.add(null);
        }
        View view = viewAdapter.getItemView(index, itemViews.get(slot), null);
        itemViews.set(slot, view);
        if (view != null) {
            if (view.getLayoutParams() == null) {
                // A TextView with no layout params fails when its text is set again.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Before the first layout the width is 0, so the view is measured unbounded; after
            // layout it is measured exactly to the content width. Heights are always unbounded, so
            // each view takes its natural height.
            int width = Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0);
            view.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, 5 rows of 108 px with no padding ask for 540 px, which resolveSize may cut
        // to the parent's limit.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemHeight = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int h = getItemHeight();
        int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        if (count > 0) {
            // The extra row on each side fills the edges while the content is shifted: 5 visible
            // rows draw k from -3 to 3.
            int half = visibleItems / 2 + 1;
            int slot = 0;
            for (int k = -half; k <= half; k++) {
                int index = currentItem + k;
                if (cyclic) {
                    index = (index % count + count) % count;
                } else if (index < 0 || index >= count) {
                    // Past either end of a non-cyclic wheel the row stays empty and uses no slot.
                    continue;
                }
                View view = obtainItemView(slot++, index);
                if (view == null) {
                    continue;
                }
                canvas.save();
                // Places row k one item height per step from the centre, plus the offset: centre
                // 270, view 108, k = 1 and offset 20 give a top of 344.
                canvas.translate(getPaddingLeft(), center - view.getMeasuredHeight() / 2 + k * h + scrollOffset);
                view.draw(canvas);
                canvas.restore();
            }
        }
        canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, linePaint);
        canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch stops any fling or snap in progress. The parent is told not to intercept, so
            // a scrolling container cannot take the vertical drag.
            scroller.forceFinished(true);
            justifying = false;
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // If a fling or snap was interrupted, scrolling is still set, so the gesture keeps the
            // item it first started from.
            startScrolling();
        }
        // For the up event, onFling runs inside this call, before dragging is cleared below.
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            // A fling that has just started leaves the scroller running and gets animation frames;
            // otherwise the wheel snaps at once.
            if (scroller.isFinished()) {
                justify();
            } else {
                scheduleScrollStep();
            }
        }
        return true;
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            itemAtScrollStart = currentItem;
            for (WheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Moves the content down by delta pixels; every whole item passed changes the current item.
     * A non-cyclic wheel stops at its first and last item.
     */
    private void doScroll(int delta) {
        int h = getItemHeight();
        int count = getItemsCount();
        scrollOffset += delta;
        // Integer division truncates toward zero, so the offset left over stays under one item
        // either way. With h = 100, item 3 and offset 40 plus 130, the offset becomes 170: one
        // step to item 2, with 70 left.
        int steps = scrollOffset / h;
        int pos = currentItem - steps;
        if (!cyclic) {
            // At either end only the items that exist are passed; the rest of the distance remains
            // in the offset.
            if (pos < 0) {
                steps = currentItem;
                pos = 0;
            } else if (pos >= count) {
                steps = currentItem - count + 1;
                pos = count - 1;
            }
        }
        scrollOffset -= steps * h;
        if (!cyclic) {
            // At an end the content can be pulled at most one item past it, and a fling stops.
            int limited = Math.max(-h, Math.min(h, scrollOffset));
            // A finger may pull past the end. A fling stopped here lets the next frame call
            // justify, which pulls the content back.
            if (limited != scrollOffset && !dragging) {
                scroller.forceFinished(true);
            }
            scrollOffset = limited;
        }
        changeCurrentItem(pos);
        invalidate();
    }

    private boolean canMove(int direction) {
        int count = getItemsCount();
        // A negative direction means toward lower indices; a cyclic wheel can always move.
        return cyclic || (direction < 0 ? currentItem > 0 : currentItem < count - 1);
    }

    /**
     * Scrolls the nearest item to the centre.
     */
    private void justify() {
        int h = getItemHeight();
        int distance = -scrollOffset;
        // More than half an item down moves on to the previous item: with h = 100 and offset 60,
        // the wheel scrolls 40 more, which doScroll turns into one step with offset 0. Otherwise,
        // or at an end, the offset rolls back to 0.
        if (scrollOffset > h / 2 && canMove(-1)) {
            distance = h - scrollOffset;
        } else if (scrollOffset < -h / 2 && canMove(1)) {
            distance = -h - scrollOffset;
        }
        if (distance == 0) {
            finishScrolling();
            return;
        }
        // Marks this animation, so that its end finishes the gesture instead of calling justify
        // again.
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        scheduleScrollStep();
    }

    private void scheduleScrollStep() {
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    /**
     * One animation frame of a fling or of the justification after it.
     */
    private void stepScroll() {
        // A new touch has taken over, or the gesture has already finished.
        if (dragging || !scrolling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // The Scroller reports absolute positions, so only the change since the last frame is
            // scrolled.
            doScroll(y - lastScrollY);
            lastScrollY = y;
            scheduleScrollStep();
        } else if (justifying) {
            justifying = false;
            finishScrolling();
        } else {
            // A fling has ended without a snap yet, so the wheel now snaps to the nearest item.
            justify();
        }
    }

    private void finishScrolling() {
        scrolling = false;
        scrollOffset = 0;
        invalidate();
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
        // Select listeners hear only when the final item differs from the item at the first touch;
        // scroll listeners always get onScrollingFinished.
        if (currentItem != itemAtScrollStart) {
            for (WheelSelectListener listener : selectListeners) {
                listener.onItemSelected(this, itemAtScrollStart, currentItem);
            }
        }
    }
}
