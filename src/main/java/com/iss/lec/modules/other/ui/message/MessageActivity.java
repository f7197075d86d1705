/*
 * Hosts three message tabs (system messages, activity notices and announcements) in a view pager,
 * with a sliding indicator under the tab titles. onCreate builds the views and fragments before
 * setupViewPager runs. setupViewPager sizes the indicator, wires the adapter to the fragment map
 * and animates the indicator on page changes. Tapping a tab title selects its page. currentIndex
 * records the previous page so each animation starts where the last one ended.
 */
package com.iss.lec.modules.other.ui.message;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.iss.lec.common.intf.ui.LecAppBaseFragmentActivity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.util.HashMap;

public class MessageActivity extends LecAppBaseFragmentActivity
        implements View.OnClickListener {
    private TextView systemMsgTab;// 系统消息
    private TextView actionNotifyTab;// 活动通知
    private TextView noticeTab;// 公告通知
    private ImageView indicatorView;
    private ViewPager viewPager;
    private int currentIndex;
    /**
     * Keyed by the TAB_ constants, which are also the pager positions that getItem looks up.
     */
    private HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
    /**
     * Static, so these values are shared across all instances, and setupViewPager overwrites them
     * each time it runs.
     */
    private static int indicatorOffset = 0;
    private static int indicatorWidth = 0;
    private static final int PAGE_COUNT = 3;

    private FragmentManager fragmentManager;
    private SystemMsgFragment systemMsgFragment;
    private ActiveListFragment activeListFragment;
    private NoticeListFragment noticeListFragment;
    /** 系统消息Tab */
    private static final int TAB_SYSTEM_MSG = 0;
    /** 活动通知Tab */
    private static final int TAB_ACTIVE = 1;
    /** 公告Tab */
    private static final int TAB_NOTICE = 2;

    /**
     *  
     * @Description 初始化Fragments
     */
    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        systemMsgFragment = new SystemMsgFragment();
        activeListFragment = new ActiveListFragment();
        noticeListFragment = new NoticeListFragment();
        fragments.put(TAB_SYSTEM_MSG, systemMsgFragment);
        fragments.put(TAB_ACTIVE, activeListFragment);
        fragments.put(TAB_NOTICE, noticeListFragment);
    }

    private void initViews() {
        setContentView(R.layout.activity_system_msg);
        showTitleRes(R.string.my_message);

        indicatorView = (ImageView) findViewById(R.id.iv_tab_bottom_img);
        viewPager = (ViewPager) findViewById(R.id.vp_content);

        actionNotifyTab = (TextView) findViewById(R.id.tv_action_notify);
        noticeTab = (TextView) findViewById(R.id.tv_notice);
        systemMsgTab = (TextView) findViewById(R.id.tv_system_msg);

        actionNotifyTab.setOnClickListener(this);
        noticeTab.setOnClickListener(this);
        systemMsgTab.setOnClickListener(this);
        // 初始化Fragment
        initFragments();
    }

    private void setupViewPager() {
        int screenWidth = getScreenWidth();
        // Each tab gets an equal share of the screen width, and the indicator view is stretched to
        // that share.
        int width = screenWidth / PAGE_COUNT;
        ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
        params.width = width;
        indicatorView.setLayoutParams(params);
        indicatorWidth = BitmapFactory
                .decodeResource(getResources(), R.drawable.bg_tab_new_on)
                .getWidth();
        // Centres the indicator image in its slot: for a 1080-pixel screen and a 200-pixel image,
        // each slot is 360 and the offset is (360 - 200) / 2 = 80.
        indicatorOffset = (int) (((float) screenWidth / (float) PAGE_COUNT - indicatorWidth)
                / 2);
        // A limit of three exceeds the two other pages, so every tab's page is kept alive while
        // swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(
                getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return PAGE_COUNT;
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragment for the position instead of creating a new one.
                return fragments.get(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Evaluated when the listener is created, after the values above are set. Twice the
            // offset plus the image width rebuilds one slot, e.g. 80 * 2 + 200 = 360.
            int slotWidth = indicatorOffset * 2 + indicatorWidth;

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moves from the previous slot to the new one, e.g. tab 0 to tab 2 animates x from
                // 0 to 720 with 360-pixel slots. Fill-after keeps the indicator at the end
                // position.
                Animation animation = new TranslateAnimation(
                        slotWidth * currentIndex, slotWidth * position, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(400);
                indicatorView.startAnimation(animation);
                // Remembered so the next animation starts from this slot.
                currentIndex = position;
            }
        });

        viewPager.setCurrentItem(0);
    }

    private int getScreenWidth() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    public void onResult(ResultEntityV2 result) {
        // Passes results to the base class handler.
        this.handleResult(result);
    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_system_msg == v.getId()) {
            viewPager.setCurrentItem(TAB_SYSTEM_MSG);
            return;
        }
        if (R.id.tv_action_notify == v.getId()) {
            viewPager.setCurrentItem(TAB_ACTIVE);
            return;
        }
        if (R.id.tv_notice == v.getId()) {
            viewPager.setCurrentItem(TAB_NOTICE);
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must come first, because it creates the fragments and finds the indicator that
        // setupViewPager uses.
        initViews();
        setupViewPager();
    }
    
}
