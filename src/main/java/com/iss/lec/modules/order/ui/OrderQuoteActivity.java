/*
 * Hosts OrderQuoteFragment in fl_main_content with the title bar hidden, passing the "order"
 * intent extra straight to it; a missing extra gives the fragment a null order.
 */
package com.iss.lec.modules.order.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentActivity;
import com.iss.lec.sdk.entity.subentity.Order;

/**
 * 订单报价
 * 
 */
public class OrderQuoteActivity extends LecAppBaseFragmentActivity<Order> {
	
	private OrderQuoteFragment quoteFragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_common_main_activity);
		hideTitleBar();
		FragmentManager manager = getSupportFragmentManager();
		quoteFragment = OrderQuoteFragment.newInstance(
				(Order) getIntent().getSerializableExtra("order"));
		// replace rather than add, so fl_main_content holds only this fragment.
		manager.beginTransaction().replace(R.id.fl_main_content, quoteFragment).commit();
	}
}
