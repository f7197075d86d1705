/*
 * Runs the swipeable welcome pages that a subclass registers in setupPages through addPage. Each
 * page fragment gets its layout id as an argument under ARG_LAYOUT_ID. The enter button is visible
 * only on the last page. Its click records through WelcomeSpTool that the welcome has been seen,
 * calls onWelcomeFinished and finishes the activity. setupPages runs in onCreate before the pager
 * adapter and the button read the page list.
 */
package com.iss.lec.common.intf.ui.welcomepage.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.welcomepage.prefs.WelcomeSpTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页：子类在 setupPages 中用 addPage 加入各页，左右滑动翻页，最后一页显示“进入”按钮。
 * 点击后记下欢迎页已看完，调用 onWelcomeFinished 并关闭本页。
 */
public abstract class AbstractWelcomeActivity extends FragmentActivity {
    /**
     * 欢迎页 Fragment 参数：页面布局
     */
    public static final String ARG_LAYOUT_ID = "layoutResId";

    /**
     * Pages are shown in the order they were added, and the adapter indexes straight into this
     * list.
     */
    private final List<Fragment> pages = new ArrayList<Fragment>();

    public abstract void setupPages();

    public void onWelcomeFinished() {
    }

    public void addPage(Fragment page, int layoutResId) {
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_ID, layoutResId);
        page.setArguments(args);
        pages.add(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        // This must come before the adapter is set and before the button's first visibility is
        // decided, because both read pages.
        setupPages();

        final View enterButton = findViewById(R.id.btn_welcome_enter);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the subclass hook runs and before finish().
                new WelcomeSpTool(AbstractWelcomeActivity.this).setFirstOpen(false);
                onWelcomeFinished();
                finish();
            }
        });

        ViewPager pager = (ViewPager) findViewById(R.id.vp_welcome);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages the button shows only at position 2 and is gone on positions 0
                // and 1.
                enterButton.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // onPageSelected does not fire for the starting page, so visibility is set here. A single
        // page shows the button at once. With no pages, or with several, it starts hidden.
        enterButton.setVisibility(pages.size() == 1 ? View.VISIBLE : View.GONE);
    }
}
