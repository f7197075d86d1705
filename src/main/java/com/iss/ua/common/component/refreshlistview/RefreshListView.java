/*
 * Tracks one touch gesture through downY and uses the header's layout height as the pull distance.
 * Moves while the first position is visible grow the header. Release either fixes the header at
 * headerHeight and sets refreshing, or collapses it to 0. Load-more starts from the scroll
 * listener. The refreshing and loadingMore flags block repeats until the owner calls the matching
 * stop method.
 */
package com.iss.ua.common.component.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * ListView with pull-to-refresh and load-more. Pulling down from the top by more than the header's
 * height and letting go calls onRefresh; stopping a scroll on the last row calls onLoadMore. Each
 * shows a spinner (in the header or the footer) until the matching stop call.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private final FrameLayout header;
    private final ProgressBar footerProgress;
    private final int headerHeight;
    /**
     * -1 means no gesture is under way; a MOVE that arrives without a DOWN takes its own Y as the
     * start.
     */
    private float downY = -1;
    private boolean refreshing;
    private boolean loadingMore;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in pixels (96 at density 2.0). It is both the pull needed to trigger a refresh and
        // the height of the header spinner and the footer spinner.
        headerHeight = (int) (48 * getResources().getDisplayMetrics().density);
        header = new FrameLayout(context);
        header.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, headerHeight, Gravity.CENTER));
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // a list measures a header of height 0 at its full size: the spinner shows only while pulled
        header.getChildAt(0).setVisibility(View.GONE);
        // The header is position 0 and not selectable, so getFirstVisiblePosition() == 0 means the
        // header row is on screen.
        addHeaderView(header, null, false);
        FrameLayout footer = new FrameLayout(context);
        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(View.GONE);
        footer.addView(footerProgress, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, headerHeight, Gravity.CENTER));
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) header.getLayoutParams();
        // An upward drag gives a negative height, which is clamped to 0; the spinner shows only
        // for a positive height.
        params.height = Math.max(0, height);
        header.getChildAt(0).setVisibility(params.height > 0 ? View.VISIBLE : View.GONE);
        header.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    downY = event.getY();
                }
                // For example, a finger 200 px below downY gives a 100 px header, which passes the
                // 96 px threshold at density 2.0.
                if (onRefreshListener != null && !refreshing && getFirstVisiblePosition() == 0) {
                    // Half the finger's travel, so the header follows at a damped pace.
                    setHeaderHeight((int) (event.getY() - downY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                // During a refresh, release leaves the header at its refresh height until
                // stopRefresh.
                if (!refreshing) {
                    // Reads back the height the last move set, so the damped distance decides the
                    // refresh.
                    if (onRefreshListener != null && header.getLayoutParams().height >= headerHeight) {
                        refreshing = true;
                        setHeaderHeight(headerHeight);
                        onRefreshListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        // The event always reaches ListView, so the list still scrolls during a pull.
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so a last visible position of getCount() - 1
        // means the footer row is showing. No load-more starts during a refresh.
        if (scrollState == SCROLL_STATE_IDLE && onLoadMoreListener != null && !loadingMore && !refreshing
                && getLastVisiblePosition() == getCount() - 1) {
            loadingMore = true;
            footerProgress.setVisibility(View.VISIBLE);
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Also works when no refresh is running; it just collapses the header.
     */
    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    /**
     * An alias for stopRefresh.
     */
    public void onRefreshComplete() {
        stopRefresh();
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerProgress.setVisibility(View.GONE);
    }

    /**
     * An alias for stopLoadMore.
     */
    public void onLoadMoreComplete() {
        stopLoadMore();
    }

    /**
     * Ends whichever of refresh and load-more is running after a failed request.
     */
    public void onLoadFailed() {
        stopRefresh();
        stopLoadMore();
    }

    /**
     * An alias for onLoadFailed.
     */
    public void showLoadFailed() {
        onLoadFailed();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
