/*
 * Hosts the assigned-order list as six ViewPager pages, each an OrdersAssignTab created with a
 * "statusType" argument. A row of tab labels, a sliding indicator image and a toggleable search
 * bar sit above the pages. initView builds the title bar and then the pager. Label clicks select
 * pages, and the page listener slides the indicator from currentPage to the new page. A search
 * opens OrderAssignSearchList with the typed text. onResume hides the search bar, resizes the
 * indicator and notifies the ListenerManager callbacks.
 */
package com.iss.lec.modules.orderassign.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragment;
import com.iss.lec.common.listener.ListenerManager;
import com.iss.lec.common.widget.LecSearchBarWidget;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

public class OrderAssignFragment extends LecAppBaseFragment<Entity> implements LecSearchBarWidget.SearchActionListener {

    /**
     * Page indices; the label array in initPager and the cases in getItem both depend on this
     * order.
     */
    private static final int TAB_UNCONFIRMED = 0;
    private static final int TAB_CONFIRMED = 1;
    private static final int TAB_REJECTED = 2;
    private static final int TAB_CANCEL = 3;
    private static final int TAB_TIMEOUT = 4;
    private static final int TAB_ALL = 5;
    /**
     * Sets the number of pages and is the divisor used for the indicator width.
     */
    private static final int TAB_COUNT = 6;
    @ViewInject(id = R.id.lsb_find_order)
    private LecSearchBarWidget searchBar;

    @Override
    protected void initView() {
        setContentView(R.layout.order_assign_fragment);
        initAll();
    }

    @Override
    protected void initData() {
    }

    private void initAll() {
        initViews();
        initPager();
    }


    private void initViews() {
        showTitleBar();
        // hasBackButton is read only here, so it must be set before initView runs to take effect.
        if (!hasBackButton) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The back button first closes an open search bar, and finishes the activity
                    // only if the bar was already hidden.
                    if (!OrderAssignFragment.this.hideSearchBar()) {
                        getActivity().finish();
                    }
                }
            });
        }
        setTitleRes(R.string.order_ass_title);
        setRightButtonDrawable(R.drawable.ic_ass_order_find);
        rightFirstButton.setVisibility(View.GONE);
        // The right title button only toggles the search bar.
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                searchBar.toggleSearchBar();
            }
        });

        searchBar.setOnSearchActionChangedListener(this);
    }

    /**
     * Hides the search bar if it is shown.
     *
     * @return whether the search bar was visible
     */
    public boolean hideSearchBar() {
        boolean ret = searchBar.getVisibility() == View.VISIBLE;
        if (ret) {
            searchBar.setVisibility(View.GONE);
        }
        return ret;
    }


    @Override
    public void onSearch(String keyword) {
        // The order number is read from the bar itself rather than from the keyword argument.
        String orderNo = searchBar.getSearchText();
        Intent intent = new Intent(getActivity(), OrderAssignSearchList.class);
        intent.putExtra("orderNo", orderNo);
        startActivity(intent);
    }

    @Override
    public void onClear() {

    }

    @ViewInject(click = "onAll", id = R.id.tv_ass_order_all)
    private TextView allView;

    @ViewInject(click = "toCancel", id = R.id.tv_ass_order_canael)
    private TextView cancelView;

    @ViewInject(click = "toConfirmed", id = R.id.tv_ass_order_comfirmed)
    private TextView confirmedView;

    @ViewInject(click = "toRejected", id = R.id.tv_ass_order_rejected)
    private TextView rejectedView;

    @ViewInject(click = "toTimeout", id = R.id.tv_ass_order_over_time)
    private TextView timeoutView;

    @ViewInject(click = "toUnconfirmed", id = R.id.tv_ass_order_to_confirm)
    private TextView unconfirmedView;

    @ViewInject(id = R.id.iv_tab_bottom_img)
    ImageView tabIndicator = null;
    /**
     * Bitmap width of the indicator image in pixels, set by initIndicator.
     */
    int indicatorWidth = 0;
    /**
     * Margin that centres the indicator within one tab slot.
     */
    int indicatorOffset = 0;
    /**
     * Last selected page, used as the start point of the next slide animation.
     */
    int currentPage = 0;

    private ViewPager pager;

    public void onAll(View v) {
        // Each label handler changes the page only when it is not already selected, so no listener
        // event fires for a repeat tap.
        if (pager.getCurrentItem() != TAB_ALL)
            pager.setCurrentItem(TAB_ALL);
    }

    public void toCancel(View v) {
        if (pager.getCurrentItem() != TAB_CANCEL)
            pager.setCurrentItem(TAB_CANCEL);
    }

    public void toConfirmed(View v) {
        if (pager.getCurrentItem() != TAB_CONFIRMED)
            pager.setCurrentItem(TAB_CONFIRMED);
    }

    public void toRejected(View v) {
        if (pager.getCurrentItem() != TAB_REJECTED)
            pager.setCurrentItem(TAB_REJECTED);
    }

    public void toTimeout(View v) {
        if (pager.getCurrentItem() != TAB_TIMEOUT)
            pager.setCurrentItem(TAB_TIMEOUT);
    }

    public void toUnconfirmed(View v) {
        if (pager.getCurrentItem() != TAB_UNCONFIRMED)
            pager.setCurrentItem(TAB_UNCONFIRMED);
    }

    private void initPager() {
        // The pager is built once; later calls do nothing.
        if (null == pager) {

            initIndicator();
            pager = (ViewPager) getRootLayout().findViewById(R.id.vPager);
            final TextView[] tab = new TextView[]{
                    unconfirmedView,
                    confirmedView,
                    rejectedView,
                    cancelView,
                    timeoutView,
                    allView
            };
            // A limit of six keeps every page's fragment alive, so switching tabs does not
            // recreate them.
            pager.setOffscreenPageLimit(tab.length);
            pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return TAB_COUNT;
                }

                @Override
                public Fragment getItem(int i) {
                    Bundle bundle = null;
                    // the cancel tab queries status 4 and the timeout tab status 3
                    switch (i) {
                        case TAB_REJECTED:
                            bundle = new Bundle();
                            bundle.putInt("statusType", 2);
                            break;
                        case TAB_UNCONFIRMED:
                            bundle = new Bundle();
                            bundle.putInt("statusType", 0);
                            break;
                        case TAB_TIMEOUT:
                            bundle = new Bundle();
                            bundle.putInt("statusType", 3);
                            break;
                        case TAB_CANCEL:
                            bundle = new Bundle();
                            bundle.putInt("statusType", 4);
                            break;
                        case TAB_CONFIRMED:
                            bundle = new Bundle();
                            bundle.putInt("statusType", 1);
                            break;
                        case TAB_ALL:
                            bundle = new Bundle();
                            bundle.putInt("statusType", 100000);
                            break;
                    }
                    if (null != bundle) {
                        return OrdersAssignTab.newInstance(bundle);
                    } else {
                        return null;
                    }
                }


            });
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // Computed once, from the values initIndicator set just before. For example,
                // itemWidth 168 with a 121 px bitmap gives offset 23 and a step of 167. The values
                // onResume recomputes later do not change it.
                private int pageStep = indicatorWidth + (indicatorOffset * 2);

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Going from page 1 to page 4 with step 167 slides from x 167 to x
                            // 668.
                            Animation animation = new TranslateAnimation(
                                    pageStep * currentPage, pageStep * position, 0, 0);
                            // fillAfter keeps the image at the end point, because the animation
                            // does not move the view's layout position.
                            animation.setFillAfter(true);
                            animation.setDuration(400);
                            tabIndicator.startAnimation(animation);
                            // Updated after the animation starts, so the next slide begins where
                            // this one ends.
                            currentPage = position;
                        }
                    });
                }
            });
        }
    }


    private void initIndicator() {
        // The screen width minus the dp_24 dimension is split evenly, for example 1008 px / 6 =
        // 168 px per tab.
        int totalWidth = (int) (getScreenWidth() - getResources().getDimension(R.dimen.dp_24));
        int itemWidth = totalWidth / TAB_COUNT;
        ViewGroup.LayoutParams params = tabIndicator.getLayoutParams();
        // The indicator view becomes exactly one tab slot wide.
        params.width = itemWidth;
        tabIndicator.setLayoutParams(params);


        // The bitmap is decoded only to read its width, on every call.
        indicatorWidth = BitmapFactory.decodeResource(getResources(),
                R.drawable.bg_tab_new_on).getWidth();
        Matrix matrix = new Matrix();
        indicatorOffset = (itemWidth - indicatorWidth) / 2;
        matrix.postTranslate(indicatorOffset, 0);
    }


    private int getScreenWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hides the search bar and recomputes the indicator sizes, then fires the
        // registered ListenerManager callbacks.
        searchBar.clearAndHide();
        initIndicator();
        ListenerManager.getInstance().notifyCallbacks();
    }

    /**
     * Public flag that controls whether the title back button is shown; initViews is its only
     * reader.
     */
    public boolean hasBackButton = false;
}
