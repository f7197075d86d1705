/*
 * Hosts the "my quotation" screen: five pages in a ViewPager, each a QuotedFragmentTab told its
 * list by a "quotation_type" argument. A row of five text tabs switches pages, and an underline
 * image slides under the chosen tab. The right title button reveals a search bar whose search
 * opens SearchResultActivity. initView sets the layout, then the title bar, then the pager. The
 * tab click handlers and the page listener share currentTab.
 */
package com.iss.lec.modules.quotation.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragment;
import com.iss.lec.common.listener.ListenerManager;
import com.iss.lec.common.widget.LecSearchBarWidget;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

/**
 * 我的报价Fragment
 */
public class QuotationFragment extends LecAppBaseFragment<Quotation> implements View.OnClickListener, LecSearchBarWidget.SearchActionListener {

    /**
     * Number of pages, divisor of the tab width and the pager's off-screen page limit.
     */
    private static final int TAB_COUNT = 5;

    @ViewInject(id = R.id.vp_content)
    private ViewPager contentPager;
    @ViewInject(click = "showPrepareForQuote", id = R.id.tv_prepare_for_quote)
    private TextView prepareForQuoteView;
    @ViewInject(click = "showQuoted", id = R.id.tv_quoted)
    private TextView quotedView;
    @ViewInject(click = "showDeal", id = R.id.tv_deal)
    private TextView dealView;
    @ViewInject(click = "showNoDeal", id = R.id.tv_no_deal)
    private TextView noDealView;
    @ViewInject(click = "showAll", id = R.id.tv_all)
    private TextView allView;

    //imageview for current tab bottom
    @ViewInject(id = R.id.iv_tab_bottom_img)
    private ImageView tabBottomImage;

    @ViewInject(id = R.id.lsbw_search_key_words)
    private LecSearchBarWidget searchBar;

    /**
     * Changed only in onPageSelected; it is both the underline's start position and the check that
     * skips selecting the page already shown.
     */
    private int currentTab;
    private int tabOffset = 0;
    private int indicatorWidth = 0;
    /**
     * Replaced by every getItem call, so it holds the most recently created tab, not necessarily
     * the visible one.
     */
    private QuotedFragmentTab quotedTab;     //current quoted fragmentTab
    /**
     * Read in initViews, so it has to be set before initView runs to take effect.
     */
    public boolean showBackButton = false;

    /**
     * Set after the first onResume so that later resumes, and not the first, notify the listeners.
     */
    private boolean hasResumed = false;

    /**
     * initializing fragment views
     */
    private void initViews() {
        // With the back button shown, a first press only hides an open search bar; a press with no
        // search bar showing finishes the activity.
        showTitleBar();
        if(!showBackButton){
            backButton.setVisibility(View.GONE);
        }else{
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!hideSearchBar()) {
                        getActivity().finish();
                    }
                }
            });
        }
        setRightButtonDrawables(R.drawable.ic_ass_order_find, 0, 0, 0);
        setTitleRes(R.string.my_quotation);
        rightFirstButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(this);
        searchBar.setOnSearchActionChangedListener(this);
    }

    //onclick handler of None Deal
    public void showNoDeal(View view) {
        // Page indices follow the tab order: 0 prepare for quote, 1 quoted, 2 deal, 3 no deal, 4
        // all; onPageSelected then moves the underline.
        if (currentTab != 3) {
            contentPager.setCurrentItem(3);
        }
    }

    //onclick handler of All
    public void showAll(View view) {
        if (currentTab != 4) {
            contentPager.setCurrentItem(4);
        }
    }

    //onclick handler of Deal
    public void showDeal(View view) {
        if (currentTab != 2) {
            contentPager.setCurrentItem(2);
        }
    }

    //onclick handler of Quoted
    public void showQuoted(View view) {
        if (currentTab != 1) {
            contentPager.setCurrentItem(1);
        }
    }

    //onclick handler of prepare for quote
    public void showPrepareForQuote(View view) {
        if (currentTab != 0) {
            contentPager.setCurrentItem(0);
        }
    }

    /**
     * initializing viewpager，including bottom tab underline
     */
    private void initViewPager() {
        // Tab width is the screen width less dp_24, split into five. For example, 1080 px minus 72
        // px gives 1008, and 1008 / 5 = 201 px after integer division.
        final int width = (int) (getScreenWidth() - getResources().getDimension(R.dimen.dp_24)) / TAB_COUNT;

        //setting underline width
        ViewGroup.LayoutParams params = tabBottomImage.getLayoutParams();
        params.width = width;
        tabBottomImage.setLayoutParams(params);

        //get tab underline's width
        Resources res = getResources();
        // The drawable is decoded only to read its width; with a 120 px bitmap and 201 px tabs,
        // tabOffset = (201 - 120) / 2 = 40.
        Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.bg_tab_new_on);
        indicatorWidth = bmp.getWidth();

        tabOffset = (width - indicatorWidth) / 2;

        //setting fragments viewPager adapter
        contentPager.setOffscreenPageLimit(TAB_COUNT);
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for that position,
        // and the off-screen limit of five keeps every page alive once built.
        contentPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return TAB_COUNT;
            }

            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 4 pass quotation_type "1", "2", "3", "5" and "0" in turn; any
                // other position gets no type.
                android.os.Bundle args = new android.os.Bundle();
                switch (position) {
                    case 0: {
                        args.putString("quotation_type", "1");
                        break;
                    }
                    case 1: {
                        args.putString("quotation_type", "2");
                        break;
                    }
                    case 2: {
                        args.putString("quotation_type", "3");
                        break;
                    }
                    case 3: {
                        args.putString("quotation_type", "5");
                        break;
                    }
                    case 4: {
                        args.putString("quotation_type", "0");
                        break;
                    }
                    default:
                        break;
                }
                quotedTab = new QuotedFragmentTab();
                quotedTab.setArguments(args);
                return quotedTab;
            }
        });

        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // This is read once, when the listener is built. Each tab step is the full tab width,
            // 201 px with the numbers above.
            int offset = width;

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Slides the underline from offset × currentTab to offset × position, for example from
            // 201 to 603 px when going from tab 1 to tab 3. Fill-after keeps it at the end point.
            // currentTab is updated only after the animation starts, so the start uses the old
            // tab.
            @Override
            public void onPageSelected(int position) {
                //move the underline from the current tab to the selected one
                TranslateAnimation animation = new TranslateAnimation(offset * currentTab, offset * position, 0, 0);
                //after anim finish, remain at current position
                animation.setFillAfter(true);
                //animation duration time
                animation.setDuration(400);
                tabBottomImage.startAnimation(animation);
                currentTab = position;
            }
        });
    }


    /**
     * Returns the default display's full width in pixels.
     */
    private int getScreenWidth() {
        WindowManager wm = getActivity()
                .getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Passes the entered text to the search results screen as "search_key".
     */
    @Override
    public void onSearch(String key) {
        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        intent.putExtra("search_key", key);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.quotation_activity);
        initViews();
        initViewPager();
    }

    @Override
    protected void loadData() {
    }

    /**
     * Returns whether the search bar was visible, so a back press can be used up by closing it.
     */
    public boolean hideSearchBar() {
        boolean isSearchShowing = searchBar.getVisibility() == View.VISIBLE;
        if (isSearchShowing) {
            searchBar.setVisibility(View.GONE);
        }
        return isSearchShowing;
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onClick(View v) {
        // Only the title's right button is handled; it reveals the search bar.
        switch (v.getId()) {
            case R.id.common_btn_right:
                searchBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The search bar is cleared and hidden only when it was bound.
        if (searchBar != null) {
            searchBar.clearAndHide();
        }
        super.onDestroy();
    }

    /**
     * Each resume clears and hides the search bar. Every resume after the first one calls
     * ListenerManager's registered callbacks, for example on returning from the search results.
     */
    @Override
    public void onResume() {
        super.onResume();
        searchBar.clearAndHide();
        if (hasResumed) {
            ListenerManager.getInstance().notifyCallbacks();
        }
        hasResumed = true;
    }

}
