/*
 * Shows the search results for one order number by hosting an OrdersTab search fragment in
 * fl_main_content. The "payStatus" extra picks the status code passed to the tab: "09" when it is
 * true, otherwise "01". A missing extra defaults to false, which gives "01".
 */
package com.iss.lec.modules.order.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.iss.lec.R;

/**
 * 司机端订单管理
 * 
 */
public class OrderSearchListActivity extends OrderBDNavBaseActivity {
	
	private OrdersTab searchTab = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_common_main_activity);
		showTitleRes(R.string.str_order_search_result);
		String orderNo = getIntent().getStringExtra("orderNo");
		boolean payStatus = getIntent().getBooleanExtra("payStatus", false);
		FragmentManager manager = getSupportFragmentManager();
		if (payStatus) {
			searchTab = OrdersTab.newSearchInstance(orderNo, "09");
		} else {
			searchTab = OrdersTab.newSearchInstance(orderNo, "01");
		}

		manager.beginTransaction().replace(R.id.fl_main_content, searchTab).commit();
	}
}
