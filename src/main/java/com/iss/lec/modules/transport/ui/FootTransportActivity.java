/*
 * Hosts four transport pages in a ViewPager: publish a car source, my car sources, goods source
 * info and information vouchers. A row of four tab buttons and the pager both switch pages, and a
 * sliding indicator image under the tabs follows the selected page. The pager adapter keeps
 * references to the release and car-list fragments so the activity can call into them.
 * onVehicleSelected moves to page 0 and fills the release form, while showPublishedCarSources
 * moves to page 1 and refreshes the list. currentPage is shared by the tab handlers and the page
 * listener, and it is the starting point of every indicator animation.
 */
package com.iss.lec.modules.transport.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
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
import com.iss.lec.sdk.entity.subentity.Vehicle;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

/**
 * 脚踏出行Activity
 */
public class FootTransportActivity extends LecAppBaseFragmentActivity implements
        CarSourceListFragment.VehicleSelectListener {

    /**
     * 发布车源fragment
     */
    private CarSourceReleaseFragment releaseFragment;
    /**
     * 车源列表fragment
     */
    private CarSourceListFragment carSourceListFragment;
    /**
     * 货源信息列表fragment
     */
    private GoodsSourceListFragment goodsSourceListFragment;
    /**
     * 信息券fragment
     */
    private InformationVouchersFragment informationVouchersFragment;

    @ViewInject(id = R.id.vp_trans_content)
    private ViewPager contentPager;
    @ViewInject(id = R.id.iv_trans_tab_bottom_img)
    private ImageView tabBottomImage;
    @ViewInject(click = "publishCarSource", id = R.id.tv_trans_publish_car_source)
    private TextView publishCarSourceButton;
    @ViewInject(click = "showCarSource", id = R.id.tv_trans_my_car_source)
    private TextView myCarSourceButton;
    @ViewInject(click = "showGoodsSource", id = R.id.tv_trans_goods_source_info)
    private TextView goodsSourceButton;
    @ViewInject(click = "showInformationVouchers", id = R.id.tv_trans_my_information_vouchers)
    private TextView informationVouchersButton;
    /**
     * 默认偏移量
     */
    private int tabOffset = 0;
    /**
     * Width in pixels of the indicator bitmap. tabOffset is the gap on each side of it inside one
     * quarter-width tab slot.
     */
    private int tabWidth = 0;
    /**
     * 当前页
     */
    private int currentPage;
    /**
     * Holds the page that getItem created last, not the page on screen.
     */
    private Fragment currentFragment;
    /**
     * Must equal the number of tab buttons and of cases in getItem and updateTitle.
     */
    private static final int TAB_COUNT = 4;

    public boolean initialized = false;

    Bundle pendingArgs = new Bundle();
    private CarSourceListFragment.VehicleSelectListener carSourceListener;
    private static Vehicle lastVehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViewPager reads views from this layout, so it must run after setContentView.
        setContentView(R.layout.activity_foot_transport);
        setTitleRes(R.string.publish_car_source);
        backButton.setVisibility(View.VISIBLE);
        initViewPager();
    }

    @Override
    public void onVehicleSelected(Vehicle v) {
        // Switches to the release page before handing the vehicle to releaseFragment. That field
        // is set when page 0 is instantiated.
        contentPager.setCurrentItem(0);
        releaseFragment.showVehicle(v);
    }

    public void showPublishedCarSources() {
        currentPage = 1;
        contentPager.setCurrentItem(currentPage);
        // The list shows the car source just published.
        carSourceListFragment.onNotify();
    }

    /**
     * @description 初始化ViewPager
     */
    private void initViewPager() {
        // Each tab slot is a quarter of the screen width less the dp_24 margin. The subtraction is
        // cast to int before the division by 4. For example, a 1080 px screen with a 72 px margin
        // gives (1080 - 72) / 4 = 252.
        int width = (int) (getScreenWidth() - getResources().getDimension(R.dimen.dp_24)) / 4;
        ViewGroup.LayoutParams lp = tabBottomImage.getLayoutParams();
        lp.width = width;
        tabBottomImage.setLayoutParams(lp);

        //设置默认值
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_tab_new_on);
        tabWidth = bitmap.getWidth();
        // Centres the bitmap in its slot. A 252 px slot and a 180 px bitmap give (252 - 180) / 2 =
        // 36 px on each side.
        tabOffset = (width - tabWidth) / 2;

        //设置填充
        contentPager.setOffscreenPageLimit(TAB_COUNT);

        //设置内容
        contentPager.setAdapter(pagerAdapter);

        //添加选中监听
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Read once, when the listener is built. That is after tabOffset and tabWidth are set
            // above, so slotWidth equals one slot: 36 * 2 + 180 = 252.
            int slotWidth = tabOffset * 2 + tabWidth;

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // Slides from the old slot to the new one. Going from page 1 to page 3 with a 252
                // px slot moves the image from x = 252 to x = 756. fillAfter keeps it there when
                // the animation ends.
                Animation animation = new TranslateAnimation(slotWidth * currentPage, slotWidth * index, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(400);
                tabBottomImage.startAnimation(animation);
                // Updated only after the animation is built, because the animation's start
                // position needs the previous page.
                currentPage = index;
                updateTitle(currentPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Page positions 0 to 3 must match the tab buttons, the titles in updateTitle and
     * TAB_COUNT. getItem stores each created page in its field so the activity can call into it.
     */
    private PagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already held by the FragmentManager, for
            // example after recreation, without calling getItem. The fields are therefore
            // refreshed here too, so onVehicleSelected and showPublishedCarSources reach the live
            // page.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                releaseFragment = (CarSourceReleaseFragment) fragment;
            } else if (position == 1) {
                carSourceListFragment = (CarSourceListFragment) fragment;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount limits positions to 0 to 3, so the default branch is never reached from the
            // pager.
            switch (position) {
                case 0:
                    releaseFragment = new CarSourceReleaseFragment();
                    currentFragment = releaseFragment;
                    break;
                case 1:
                    carSourceListFragment = new CarSourceListFragment();
                    currentFragment = carSourceListFragment;
                    break;
                case 2:
                    goodsSourceListFragment = new GoodsSourceListFragment();
                    currentFragment = goodsSourceListFragment;
                    break;
                case 3:
                    informationVouchersFragment = new InformationVouchersFragment();
                    currentFragment = informationVouchersFragment;
                    break;
                default:
                    break;
            }
            return currentFragment;
        }
    };

    private void updateTitle(int index) {
        switch (index) {
            case 0:
                setTitleRes(R.string.publish_car_source);
                break;
            case 1:
                setTitleRes(R.string.my_car_source);
                break;
            case 2:
                setTitleRes(R.string.goods_source_info);
                break;
            case 3:
                setTitleRes(R.string.my_information_vouchers);
                break;
            default:
                break;
        }
    }

    /**
     * 发布车源
     */
    public void publishCarSource(View v) {
        // Clicking the tab of the page already shown does nothing. Otherwise the pager's
        // onPageSelected animates the indicator and sets the title.
        if (currentPage != 0) {
            contentPager.setCurrentItem(0);
        }
    }

    /**
     * 我的车源
     */
    public void showCarSource(View v) {
        if (currentPage != 1) {
            contentPager.setCurrentItem(1);
        }
    }

    /**
     * 货源信息
     */
    public void showGoodsSource(View v) {
        if (currentPage != 2) {
            contentPager.setCurrentItem(2);
        }
    }

    /**
     * 信息券
     */
    public void showInformationVouchers(View v) {
        if (currentPage != 3) {
            contentPager.setCurrentItem(3);
        }
    }

    private int getScreenWidth() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Full display width in pixels, used for the tab-slot arithmetic in initViewPager.
        return outMetrics.widthPixels;
    }
}
