/*
 * Hosts OrderAssignFragment on a secondary screen with a back button. It gives the fragment the
 * first chance to handle Back.
 */
package com.iss.lec.modules.orderassign.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.iss.lec.R;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.intf.ui.BaseFragmentActivityV2;

/**
 * 订单指派页面
 */
public class OrderAssignSecondListActivity extends BaseFragmentActivityV2<Entity>
{

	private OrderAssignFragment orderAssignFragment;

	@Override
	public void onBackPressed()
	{
		// 由片段先处理返回事件
		if (orderAssignFragment == null || !orderAssignFragment.hideSearchBar())
		{
			// Reached when there is no fragment or hideSearchBar returned false.
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_second_main);

		FragmentManager fm = getSupportFragmentManager();

		orderAssignFragment = (OrderAssignFragment) fm.findFragmentById(R.id.fl_main_content);
		// After recreation the FragmentManager has already re-added the fragment, so it is looked
		// up instead of being added a second time. hasBackButton is set in both cases.
		boolean restored = orderAssignFragment != null;
		if (!restored)
		{
			orderAssignFragment = new OrderAssignFragment();
		}
		orderAssignFragment.hasBackButton = true;
		if (!restored)
		{
			fm.beginTransaction().add(R.id.fl_main_content, orderAssignFragment)
					.commit();
		}
	}

}
