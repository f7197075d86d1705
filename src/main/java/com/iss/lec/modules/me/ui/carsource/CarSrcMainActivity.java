/*
 * Shows the user's car sources in three ViewPager pages, ACTIVE, INACTIVE and ALL, each a
 * CarSrcTab fragment built from its status string. Tapping a tab label moves the pager; a page
 * change recolours the labels and slides the indicator image. A toggleable search bar offers a
 * car-model list, and a search opens CarSrcSearchListActivity with the chosen model code. The add
 * button checks the session and authentication before opening CarSrcEditActivity for a result.
 * onCreate runs initTabs before initViews because the pager adapter and tab clicks read
 * statusTypes and tabViews.
 */
package com.iss.lec.modules.me.ui.carsource;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.ImageSizer;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentActivity;
import com.iss.lec.common.widget.LecSearchBarWidget;
import com.iss.lec.modules.account.flow.AuthGuard;
import com.iss.lec.sdk.cache.CarDictionary;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.lec.sdk.entity.subentity.HighwayCapacityInfoVo;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarSrcMainActivity extends LecAppBaseFragmentActivity<HighwayCapacityInfoVo>
        implements AdapterView.OnItemClickListener, LecSearchBarWidget.SearchActionListener {

    /**
     * Request code used when starting CarSrcEditActivity for a result.
     */
    public static final int REQUEST_ADD_CAR = 0x171;

    private static final int TAB_COUNT = 3;

    @ViewInject(click = "chanageTab", id = R.id.tv_car_source_main_onpublish)
    private TextView onPublishTab;
    @ViewInject(click = "chanageTab", id = R.id.tv_car_source_main_canceled)
    private TextView canceledTab;
    @ViewInject(click = "chanageTab", id = R.id.tv_car_source_main_all)
    private TextView allTab;
    @ViewInject(id = R.id.iv_tab_bottom_img)
    private ImageView tabIndicator = null;
    /**
     * Width in pixels of one indicator segment, from ImageSizer for TAB_COUNT segments; the slide
     * animation steps by multiples of it.
     */
    private int indicatorWidth = 0;

    /**
     * Index of the last selected page. highlightTab uses it to reset the previous label, and the
     * animation starts from it, so it is updated only after both.
     */
    private int currentTab = 0;
    /**
     * Only the fragment whose position equals this value gets isFirstPage true; at 0 that is the
     * ACTIVE page.
     */
    private int initialTab = 0;

    private static final int INDEX_ACTIVE = 0;
    private static final int INDEX_INACTIVE = 1;
    private static final int INDEX_ALL = 2;

    private List<TextView> tabViews;
    private HashMap<Integer, String> statusTypes = new HashMap<>();
    /**
     * Filled by getItem as fragments are created; refreshCurrentTab looks fragments up here by
     * page index.
     */
    private HashMap<Integer, CarSrcTab> tabFragments = new HashMap<>();

    private ViewPager viewPager;
    FragmentPagerAdapter pagerAdapter = null;

    @ViewInject(id = R.id.lsb_find_carsource)
    private LecSearchBarWidget searchBar;
    private List<EnumObject> carModels;
    private List<String> carModelNames = new ArrayList<>();
    private ListView carModelListView;

    private String selectedModelCode;

    @Override
    public void onSearch(String key) {
        Intent intent = new Intent(CarSrcMainActivity.this, CarSrcSearchListActivity.class);

        // The typed key is not put in the intent; only the selected model code is, and the extra
        // is omitted when no model is chosen.
        if(!TextUtils.isEmpty(selectedModelCode)) {
            intent.putExtra("carsouce_model", selectedModelCode);
        }
        startActivity(intent);
    }

    @Override
    public void onResult(ResultEntityV2 data) {
        handleResult(data);
    }

    public void chanageTab(View view) {
        // indexOf returns -1 for views that are not tab labels; those clicks and clicks on the
        // current page are ignored.
        int index = tabViews.indexOf(view);
        if (index != -1 && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onClear() {
        selectedModelCode = null;
    }

    public void chooseCarModel(View view) {
        // The dictionary is loaded on the first call only. carModelNames starts as an empty list,
        // so the null check effectively tests carModels.
        if(carModels == null || carModelNames == null) {
            carModels = CarDictionary.getCarTypeOptions(this);
            carModelNames = CarDictionary.extractValues(carModels);
        }

        searchBar.showCarModel(carModelListView);
        showCarModelNames(carModelNames);
    }

    private void showCarModelNames(List<String> modelNames) {
            ArrayAdapter<String> adapterList = new ArrayAdapter<>(CarSrcMainActivity.this, R.layout.carsour_list_text_item, modelNames) ;
            carModelListView.setAdapter(adapterList);
    }

    void initTabs() {
        statusTypes.put(INDEX_ACTIVE, "ACTIVE");
        statusTypes.put(INDEX_INACTIVE, "INACTIVE");
        statusTypes.put(INDEX_ALL, "ALL");

        tabViews = new ArrayList<TextView>();
        tabViews.add(onPublishTab);
        tabViews.add(canceledTab);
        tabViews.add(allTab);
    }

    private void initViews() {
        showTitleRes(R.string.str_me_my_car_source);
        showRightIcons(R.drawable.ic_ass_order_find, 0, 0, 0);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBar.toggleSearchBar();
            }
        });
        searchBar.setOnSearchActionChangedListener(this);
        searchBar.searchEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCarModel(v);
            }
        });

        showRightFirstIcon(R.drawable.ic_add_car_source);
        rightFirstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddCarSource();
            }
        });

        initViewPager();

        carModelListView = new ListView(this);
        carModelListView.setSelector(R.color.selector);
        carModelListView.setOnItemClickListener(this);
    }

    private void onAddCarSource() {
        if(!hasSession()) {
            logout();
            return;
        }

        AuthGuard authGuard = new AuthGuard(this);
        if (authGuard.ensureAuthenticated()) {
            Intent intent = new Intent(this, CarSrcEditActivity.class);
            startActivityForResult(intent, REQUEST_ADD_CAR);
        }
    }

    /**
     * 切换选中Tab的文字颜色
     */
    private void highlightTab(int index){
        // 重置上一个菜单文字颜色
        tabViews.get(currentTab).setTextColor(getResources().getColor(R.color.c_666666));
        // Called before currentTab is updated, so the previous tab is reset to grey and the new
        // one is set to white.
        tabViews.get(index).setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        // The null check makes repeated calls do nothing.
        if(viewPager == null) {
            viewPager = (ViewPager) findViewById(R.id.vPager_car_source);
            computeIndicatorWidth(); // 计算指示条的每段的宽度

            // With three pages, a limit of 3 keeps every created page attached instead of
            // destroying off-screen ones.
            viewPager.setOffscreenPageLimit(3);
            pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return TAB_COUNT;
                }

                @Override
                public Fragment getItem(int position) {
                    Logger.debug(">>index = " + position);

                    Fragment fragment = null;
                    if (statusTypes.containsKey(position)) {
                        Bundle bundle = new Bundle();
                        String status = statusTypes.get(position);
                        bundle.putString("statusType", status);
                        bundle.putBoolean("isFirstPage", initialTab == position);
                        fragment = CarSrcTab.newInstance(bundle);

                        tabFragments.put(position, (CarSrcTab)fragment);
                    }

                    return fragment;
                }
            };
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    highlightTab(position);

                    // Slides from the old segment to the new one. For example, with a width of 120
                    // moving from tab 0 to tab 2, the indicator goes from 0 to 240 px;
                    // setFillAfter keeps it at the end point.
                    TranslateAnimation anim = new TranslateAnimation(indicatorWidth * currentTab, indicatorWidth * position, 0, 0);
                    anim.setFillAfter(true);
                    /**
                     * 设置动画时长，毫秒单位
                     */
                    anim.setDuration(400);
                    tabIndicator.startAnimation(anim);
                    currentTab = position;
                }
            });
        }
    }

    /**
     * 计算指示条的每段的宽度.
     */
    private void computeIndicatorWidth() {
        indicatorWidth = ImageSizer.fitImageWidth(this, tabIndicator, TAB_COUNT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.carsrc_main_activity);
        initTabs();
        initViews();
    }

    private void refreshCurrentTab() {

        // Only fragments that getItem has recorded can be notified, hence the key check.
        if(tabFragments != null && tabFragments.containsKey(currentTab)) {
            tabFragments.get(currentTab).onNotify();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes carModels directly, relying on the list's names having been
        // built from carModels in the same order.
        String carModelName = carModels.get(position).value;
        searchBar.setSearchHint(carModelName);

        selectedModelCode = carModels.get(position).code;
        searchBar.hideCarModel();
    }

    @Override
    public void onBackPressed() {

        // Back first closes the visible search bar; only a second press leaves the activity.
        if(searchBar.getVisibility() == View.VISIBLE) {
            searchBar.setVisibility(View.GONE);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning to this screen resets the search bar and tells the visible tab's fragment to
        // reload, for example after CarSrcEditActivity closes.
        searchBar.clearAndHide();
        refreshCurrentTab();
    }
}
