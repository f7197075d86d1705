/*
 * Shows the order list as six tabs over a ViewPager, one OrdersTab fragment per page. The fragment
 * on each page gets the status code that statusTypes holds for that index. tabViews keeps the tab
 * labels in the same index order, so clicks and page changes map onto each other by position. An
 * indicator image slides between tabs one tab width at a time. The search bar in the title opens
 * OrderSearchListActivity, and onResume asks the fragment of the current page to reload.
 */
package com.iss.lec.modules.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.ImageSizer;
import com.iss.lec.common.widget.LecSearchBarWidget;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单列表-入口界面
 * 
 */
public class OrderListActivity extends OrderBDNavBaseActivity implements LecSearchBarWidget.SearchActionListener {
    /**
     * Must equal the six entries in statusTypes and tabViews. It also sets the offscreen limit, so
     * every page stays alive.
     */
    private static final int PAGE_COUNT = 6;
    //常量定义
    /** 初始tab的参数key */
    public static final String KEY_INIT_TAB = "keyInitTab";

    /**
     * These indexes key statusTypes and match positions in tabViews and in the pager.
     */
    public static final int TAB_INDEX_0 = 0;
    public static final int TAB_INDEX_1 = 1;
    public static final int TAB_INDEX_2 = 2;
    public static final int TAB_INDEX_3 = 3;
    public static final int TAB_INDEX_4 = 4;
    public static final int TAB_INDEX_5 = 5;

    //1.搜索栏
    @ViewInject(id = R.id.lsb_find_order)
    private LecSearchBarWidget searchBar;

    //2.Tab栏
    @ViewInject(click = "chanageTab", id = R.id.tv_order_all)
    private TextView allTab;

    @ViewInject(click = "chanageTab", id = R.id.tv_order_to_quote)
    private TextView quoteTab;

    @ViewInject(click = "chanageTab", id = R.id.tv_order_to_trans)
    private TextView transTab;

    @ViewInject(click = "chanageTab", id = R.id.tv_order_status)
    private TextView statusTab;

    @ViewInject(click = "chanageTab", id = R.id.tv_order_to_single)
    private TextView singleTab;

    @ViewInject(click = "chanageTab", id = R.id.tv_order_to_comment)
    private TextView commentTab;

    @ViewInject(id = R.id.iv_tab_bottom_img)
    private ImageView tabIndicatorImage;

    @ViewInject(id = R.id.vPager)
    private ViewPager pager;
    
    //tab与pager适配器
    private FragmentPagerAdapter pagerAdapter;
    /**
     * The order is quote, trans, status, single, comment, all, so allTab is index 5, the last
     * page, and not the first.
     */
    private List<TextView> tabViews;
    
    private HashMap<Integer, String> statusTypes = new HashMap<Integer, String>();
    /**
     * Filled by getItem as the pager creates each page. refreshCurrentTab looks fragments up here
     * by page index.
     */
    private HashMap<Integer, OrdersTab> tabFragments = new HashMap<Integer, OrdersTab>();

    /** 当前页面索引 */
    private int currentTab = 0;
    /**
     * The width of one tab as computed by ImageSizer. Indicator offsets are this value times a tab
     * index.
     */
    private int indicatorWidth = 0;
    /**
     * The only page whose fragment is created with isFirstPage true.
     */
    private int initialTab = 0;
    
    private void highlightTab(int tabIndex) {
        // Resets the color of the old currentTab, so it must run before currentTab is updated.
        // onPageSelected keeps that order.
        tabViews.get(currentTab).setTextColor(getResources().getColor(R.color.c_666666));
        tabViews.get(tabIndex).setTextColor(getResources().getColor(R.color.white));
    }

    private void initViews() {
        initTitleBar();
        initPager();
        // currentTab already equals the start page here, so when the page change highlights it,
        // the reset lands on that page and not on tab 0. Tab 0 therefore has to be greyed here by
        // hand.
        if (currentTab != 0) {
            tabViews.get(0).setTextColor(getResources().getColor(R.color.c_333333));
            pager.setCurrentItem(currentTab);
        }
    }
    
    private void refreshCurrentTab() {
        // Nothing is refreshed if the pager has not created the fragment for this page yet.
        if (tabFragments != null && tabFragments.containsKey(currentTab)) {
            tabFragments.get(currentTab).refreshOrders();
        }
    }

    private void initTitleBar() {
        showTitleRes(R.string.order_title);
        showRightIcon(R.drawable.ic_ass_order_find);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBar.toggleSearchBar();
            }
        });
        searchBar.setOnSearchActionChangedListener(this);
    }

    private void initPager() {
        initIndicator();
        // With a limit of PAGE_COUNT, every page stays in memory once it has been created.
        pager.setOffscreenPageLimit(PAGE_COUNT);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return PAGE_COUNT;
            }

            @Override
            public Fragment getItem(int position) {
                // Returns null for any position without a status type. All positions 0 to 5 have
                // one.
                OrdersTab fragment = null;
                if (statusTypes.containsKey(position)) {
                    Bundle initParams = new Bundle();
                    initParams.putString("statusType", statusTypes.get(position));
                    initParams.putBoolean("isFirstPage", (initialTab == position));
                    fragment = OrdersTab.newInstance(initParams);
                    tabFragments.put(position, fragment);
                }
                return fragment;
            }
        };
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pageIndex) {
                highlightTab(pageIndex);
                // Slides the indicator from the old tab to the new one. With a width of 120,
                // moving from tab 1 to tab 3 goes from x 120 to x 360. setFillAfter keeps it at
                // the end position.
                Animation animation = new TranslateAnimation(
                        indicatorWidth * currentTab,
                        indicatorWidth * pageIndex, 0,
                        0);
                animation.setFillAfter(true);
                animation.setDuration(400);
                tabIndicatorImage.startAnimation(animation);

                // Updated only after the animation and highlightTab have used the old index.
                currentTab = pageIndex;
            }
        });
    }

    private void initIndicator() {        
        // Also runs in onResume, so the indicator width is measured again whenever the page comes
        // back.
        indicatorWidth = ImageSizer.fitImageWidth(this, tabIndicatorImage, PAGE_COUNT);        
    }
    @Override
    public void onSearch(String orderNo) {
        Intent intent = new Intent(this, OrderSearchListActivity.class);
        intent.putExtra("orderNo", orderNo);
        // Passes the search bar's filter checkbox state as the payStatus extra.
        intent.putExtra("payStatus", searchBar.isFilterChecked());
        startActivity(intent);
    }
    
    @Override
    public void onClear() {
        
    }

    /**
     * 响应tab点击(onClick)事件
     * 
     * @param v
     */
    public void chanageTab(View v) {
        // indexOf maps the clicked label to its page. A view not in tabViews, or a click on the
        // page already shown, changes nothing.
        int index = tabViews.indexOf(v);
        if (index != -1 && pager.getCurrentItem() != index) {
            pager.setCurrentItem(index);
        }
    }

    @Override
    public void onBackPressed() {
        // While the search bar is visible, back hides it instead of leaving the page.
        boolean isSearching = searchBar.getVisibility() == View.VISIBLE;
        if (isSearching) {
            searchBar.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_fragment);
        // The start page comes from the intent and defaults to 0. It is also kept as initialTab
        // for the isFirstPage flag.
        currentTab = getIntent().getIntExtra(KEY_INIT_TAB, 0);
        initialTab = currentTab;
        // initTabs fills statusTypes and tabViews. It must run before initViews, which
        // reads tabViews and builds the pager.
        initTabs();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshNavigation();
        // Returning to the page clears and hides the search bar, measures the indicator again and
        // reloads the current page's orders.
        searchBar.clearAndHide();
        initIndicator();
        refreshCurrentTab();
    }

    /**
     * Maps each page index to the order status code its fragment queries with, and fills tabViews
     * in the same index order.
     */
    void initTabs() {
        // 各tab对应的订单查询状态类型
        statusTypes.put(TAB_INDEX_0, "02");
        statusTypes.put(TAB_INDEX_1, "03");
        statusTypes.put(TAB_INDEX_2, "06");
        statusTypes.put(TAB_INDEX_3, "07");
        statusTypes.put(TAB_INDEX_4, "05");
        statusTypes.put(TAB_INDEX_5, "01");
        
        // This list must follow the same index order as statusTypes, because chanageTab and
        // highlightTab use positions in it as page indexes.
        tabViews = new ArrayList<TextView>();
        tabViews.add(quoteTab);
        tabViews.add(transTab);
        tabViews.add(statusTab);
        tabViews.add(singleTab);
        tabViews.add(commentTab);
        tabViews.add(allTab);
    }
}
