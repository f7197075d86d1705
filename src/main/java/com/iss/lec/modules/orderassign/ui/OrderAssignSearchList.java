/*
 * Hosts an OrdersAssignTab for an order-number search. It reads "orderNo" from the launching
 * intent, sets the search-result title and puts in a tab built by newInstance(orderNo). That tab
 * carries status code 100000, so the tab's query applies no status filter.
 */
package com.iss.lec.modules.orderassign.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentActivity;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 订单指派页面
 */
public class OrderAssignSearchList extends LecAppBaseFragmentActivity<Entity>
{

	private Fragment fragment;

	private void initTitle(){
		showTitleRes(R.string.str_order_search_result);
	}

	@Override
	public void onResult(ResultEntityV2 result) {
		handleResult(result);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.order_common_main_activity);

		initTitle();

		String orderNo = getIntent().getStringExtra("orderNo");


		FragmentManager fm = getSupportFragmentManager();
		if (fragment == null) {
			fragment = OrdersAssignTab.newInstance(orderNo);
		}

		// replace removes whatever fragment is in fl_main_content, including one restored after
		// recreation, and puts this tab in its place.
		fm.beginTransaction().replace(R.id.fl_main_content, fragment).commit();
	}

}
