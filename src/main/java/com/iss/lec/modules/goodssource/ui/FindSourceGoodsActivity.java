/*
 * Hosts two fragments in one container, a goods list and a map, switches between them with two
 * tabs, and feeds device locations to the map. onCreate reuses any fragments the fragment manager
 * already holds under their tags and creates the rest. initViews then adds whichever fragments are
 * not yet added and shows the list. A LocationHelper singleton is started with this activity as
 * its callback, and failed and received locations go to the map fragment. The helper is stopped in
 * onDestroy. showSourceGoodsList swaps in a fresh list fragment that carries the goods, then
 * triggers a tab click to restyle the tabs.
 */
package com.iss.lec.modules.goodssource.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentActivity;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.common.util.LocationListener;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;

/**
 * 
 * 快速找货源
 * 
 */
public class FindSourceGoodsActivity extends LecAppBaseFragmentActivity<SourceGoods> implements View.OnClickListener,
		LocationListener {

	@ViewInject(id = R.id.ll_quick_find_bottom)
	private LinearLayout quickFindBottomLayout;

	/**
	 * The annotation binds this view by id and routes its clicks to onClick.
	 */
	@ViewInject(click = "onClick", id = R.id.tv_new_goods_source)
	private TextView newSourceTab;

	@ViewInject(click = "onClick", id = R.id.tv_near_goods_source)
	private TextView nearSourceTab;

	/**
	 * Tags let onCreate find fragments the manager already holds, for example after the activity
	 * is recreated, so they are not added twice.
	 */
	private static final String TAG_LIST_FRAGMENT = "find_source_goods_list";

	private static final String TAG_MAP_FRAGMENT = "find_source_goods_map";

	private FragmentManager fragmentManager;

	private FindSourceGoodsOnListFragment listFragment;

	private FindSourceGoodsOnMapFragment mapFragment;

	private LocationHelper locationHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化fragmentmanager和fragment
		fragmentManager = getSupportFragmentManager();

		// Both fragments must exist before initViews adds them to the container.
		listFragment = (FindSourceGoodsOnListFragment) fragmentManager.findFragmentByTag(TAG_LIST_FRAGMENT);
		mapFragment = (FindSourceGoodsOnMapFragment) fragmentManager.findFragmentByTag(TAG_MAP_FRAGMENT);
		if (listFragment == null) {
			listFragment = new FindSourceGoodsOnListFragment();
		}
		if (mapFragment == null) {
			mapFragment = new FindSourceGoodsOnMapFragment();
		}

		// 构造视图

		initViews();

		// The helper is obtained with the application context. This activity registers as its
		// callback before locating starts, so results reach the location methods below.
		locationHelper = LocationHelper.getInstance(context.getApplicationContext());
		locationHelper.setCallback(this);
		locationHelper.startDefaultLocation();

	}

	private void initViews() {
		setContentView(R.layout.home_find_source_goods_activity);
		showTitleRes(R.string.str_home_quick_find_goods);
		// 线装fragment
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The isAdded checks stop a reused fragment from being added a second time. The list
		// starts visible and the map hidden.
		if (!listFragment.isAdded()) {
			transaction.add(R.id.ll_source_goods_content_layout, listFragment, TAG_LIST_FRAGMENT);
		}
		if (!mapFragment.isAdded()) {
			transaction.add(R.id.ll_source_goods_content_layout, mapFragment, TAG_MAP_FRAGMENT);
		}
		transaction.show(listFragment).hide(mapFragment).commit();
	}

	@Override
	public void onLocationFailed() {
		// The map fragment gets a null location when locating fails.
		mapFragment.updateLocation(null);
	}

	@Override
	public void onLocationReceived(BDLocation location) {
		mapFragment.updateLocation(location);
	}

	@Override
	public void onLocationInvalid() {
		// An invalid location is only logged; unlike the other two location callbacks, this one
		// leaves the map fragment untouched.
		Logger.e(">> \u672a\u5f00\u542f\u5141\u8bb8\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f\u3002");
	}

	@Override
	public void onResult(ResultEntityV2 result) {
		handleResult(result);
	}

	/**
	 * 显示货源列表
	 * 
	 * @param goodsSoures
	 */
	public void showSourceGoodsList(ArrayList<SourceGoods> goodsSoures) {
		// The old list fragment is removed in its own transaction. The new one gets the goods list
		// as a serializable argument under the key souce_goods_list.
		fragmentManager.beginTransaction().remove(listFragment).commit();
		Bundle bundle = new Bundle();
		bundle.putSerializable("souce_goods_list", goodsSoures);
		listFragment = new FindSourceGoodsOnListFragment();
		listFragment.setArguments(bundle);
		// The new fragment reuses the list tag, so a later lookup in onCreate finds it.
		fragmentManager.beginTransaction().add(R.id.ll_source_goods_content_layout, listFragment, TAG_LIST_FRAGMENT).show(listFragment)
				.hide(mapFragment).commit();
		// Clicking the new-goods tab in code runs onClick, which restyles both tabs and shows the
		// list again.
		newSourceTab.performClick();
	}

	@Override
	public void onClick(View v) {
		// The clicked view turns white first. Each branch then resets the other tab's text colour
		// and background and shows the matching fragment.
		v.setBackgroundColor(getResources().getColor(R.color.white));

		switch (v.getId()) {
		case R.id.tv_new_goods_source:
			newSourceTab.setTextColor(getResources().getColor(R.color.app_main_color));
			nearSourceTab.setTextColor(getResources().getColor(R.color.c_tc_main_tab_text_normal));
			nearSourceTab.setBackgroundColor(getResources().getColor(R.color.c_bg_home_content));
			fragmentManager.beginTransaction().show(listFragment).hide(mapFragment).commit();
			break;
		case R.id.tv_near_goods_source:
			nearSourceTab.setTextColor(getResources().getColor(R.color.app_main_color));
			newSourceTab.setTextColor(getResources().getColor(R.color.c_tc_main_tab_text_normal));
			newSourceTab.setBackgroundColor(getResources().getColor(R.color.c_bg_home_content));
			fragmentManager.beginTransaction().show(mapFragment).hide(listFragment).commit();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		if (locationHelper != null) {
			locationHelper.stopLocation();
		}
		super.onDestroy();
	}

}
