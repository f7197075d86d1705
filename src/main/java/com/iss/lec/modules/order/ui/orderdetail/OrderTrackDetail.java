/*
 * Shows three pager tabs for one order: status trace, storage records and modification records.
 * All three are built from the same argument Bundle. The order number comes from the "orderNo"
 * extra, or from the "order" extra when that one is empty. The three TextView tabs call changeTab
 * through ViewInject's click attribute to move the pager, and every page change recolours the
 * tabs.
 */
package com.iss.lec.modules.order.ui.orderdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentActivity;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

/**
 * 订单跟踪: the order's status trace, its storage records and its modification records, one tab
 * each. Opened with the
 * "order" extra; an "orderNo" extra takes precedence over the order's own number.
 */
public class OrderTrackDetail extends LecAppBaseFragmentActivity<Order> {

    @ViewInject(id = R.id.tv_track_tab_status, click = "changeTab")
    private TextView statusTab;

    @ViewInject(id = R.id.tv_track_tab_storage, click = "changeTab")
    private TextView storageTab;

    @ViewInject(id = R.id.tv_track_tab_snapshot, click = "changeTab")
    private TextView snapshotTab;

    @ViewInject(id = R.id.vp_order_track)
    private ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_track_detail);
        showTitleRes(R.string.order_track_title);

        // Either extra may be absent; the order is then null and orderNo keeps whatever the intent
        // held.
        Order order = (Order) getIntent().getSerializableExtra("order");
        String orderNo = getIntent().getStringExtra("orderNo");
        // Example: with no "orderNo" and an order whose orderNo is "A1", the tabs get "A1". With
        // neither extra they get null.
        if (TextUtils.isEmpty(orderNo) && order != null) {
            orderNo = order.orderNo;
        }
        // The tabs read "orderNo"; the storage tab also accepts "order".
        final Bundle params = new Bundle();
        params.putSerializable("order", order);
        params.putString("orderNo", orderNo);

        // All pages are made at once: a page loads its records when it becomes visible.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The count stays at three, and positions 0, 1 and 2 match the indices used by
                // highlightTab and changeTab.
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                // Each call makes a new tab fragment. FragmentPagerAdapter asks for a position
                // only when it holds no fragment for it yet.
                if (position == 0) {
                    return OrdersDetailStatusInfoTab.newInstance(params);
                }
                if (position == 1) {
                    return OrdersDetailStorgeRecordTab.newInstance(params);
                }
                return OrdersDetailSnapshotTab.newInstance(params);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }
        });
        // onPageSelected does not fire for the starting page, so the first tab is coloured here.
        highlightTab(0);
    }

    private void highlightTab(int index) {
        // The selected index gets app_main_color and the other two get c_666666.
        statusTab.setTextColor(getResources().getColor(index == 0 ? R.color.app_main_color : R.color.c_666666));
        storageTab.setTextColor(getResources().getColor(index == 1 ? R.color.app_main_color : R.color.c_666666));
        snapshotTab.setTextColor(getResources().getColor(index == 2 ? R.color.app_main_color : R.color.c_666666));
    }

    public void changeTab(View v) {
        // Any view that is neither the status tab nor the storage tab opens page 2.
        pager.setCurrentItem(v == statusTab ? 0 : v == storageTab ? 1 : 2);
    }
}
