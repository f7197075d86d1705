/*
 * Shows the orders passed in the "searchResultOrders" extra as a list under a hit count, and opens
 * the detail screen for a tapped row through OrderTrackNavigator. Without that extra, neither the
 * title nor the list is filled.
 */
package com.iss.lec.modules.onekeytrack.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.onekeytrack.navigation.OrderTrackNavigator;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrWayBillInfo;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 显示搜索结果列表
 * 业务类
 */
public class OnekeyTrackSearchResultActivity extends LecAppBaseActivity<OrderOrWayBillInfo> {

    @ViewInject(id = R.id.lv_order_track_list)
    private ListView resultList;
    @ViewInject(id = R.id.tv_total_title)
    private TextView totalTitle;

    private ArrayList<OrderOrWayBillInfo> orders;
    private OrderListAdapter adapter;

    private void loadOrdersFromIntent() {
        Serializable s = getIntent().getSerializableExtra("searchResultOrders");
        if (s != null) {
            // The cast expects the extra to be an ArrayList of OrderOrWayBillInfo, which the
            // adapter, the count and the click handler all index.
            orders = (ArrayList<OrderOrWayBillInfo>) s;
            showResults();
        }
    }

    private void showResults() {
        // The list size is the format argument of str_select_track_order_hit; for example, three
        // hits pass 3.
        totalTitle.setText(getString(R.string.str_select_track_order_hit, orders.size()));
        adapter = new OrderListAdapter(this, orders);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes orders directly, so the adapter's rows must keep this
                // list's order; a null entry is ignored.
                OrderOrWayBillInfo order = orders.get(position);
                if (order != null) {
                    OrderTrackNavigator.openDetail(OnekeyTrackSearchResultActivity.this, order);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceStage) {
        super.onCreate(savedInstanceStage);
        setContentView(R.layout.onekeytrack_result_activity);
        setTitleRes(R.string.str_order_track_title);
        loadOrdersFromIntent();
    }

}
